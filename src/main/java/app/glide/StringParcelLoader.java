package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import n1.c_2;
import n1.l_2;
import n1.m_2;
import n1.p_2;

public class StringParcelLoader extends p_2<ParcelFileDescriptor> {

    public StringParcelLoader(l_2<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class StringFactory implements m_2<String, ParcelFileDescriptor> {

        @Override
        public l_2<String, ParcelFileDescriptor> b(Context context, c_2 multiFactory) {
            // The Uri to ParcelFileDescriptor loader is fetched from multiFactory each time a
            // loader is built.
            return new StringParcelLoader(multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // nothing to do
        }
    }

}
