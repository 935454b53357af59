package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import n1.c_2;
import n1.l_2;
import n1.m_2;
import n1.n_2;

public class IntegerParcelLoader extends n_2<ParcelFileDescriptor> {

    public IntegerParcelLoader(Context context, l_2<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class IntegerFactory implements m_2<Integer, ParcelFileDescriptor> {

        @Override
        public l_2<Integer, ParcelFileDescriptor> b(Context context, c_2 multiFactory) {
            // The Context is passed on together with the Uri to ParcelFileDescriptor loader from
            // multiFactory.
            return new IntegerParcelLoader(context, multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // nothing to do
        }
    }

}
