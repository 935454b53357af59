package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import n1.b_2;
import n1.c_2;
import n1.l_2;
import n1.m_2;

public class FileParcelLoader extends b_2<ParcelFileDescriptor> {

    public FileParcelLoader(l_2<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class FileFactory implements m_2<File, ParcelFileDescriptor> {

        @Override
        public l_2<File, ParcelFileDescriptor> b(Context context, c_2 multiFactory) {
            // The Uri to ParcelFileDescriptor loader is fetched from multiFactory each time a
            // loader is built.
            return new FileParcelLoader(multiFactory.a(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // nothing to do
        }
    }

}
