package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import h1.e_2;

import n1.l_2;
import n1.m_2;
import n1.q_2;

public class UriParcelLoader extends q_2<ParcelFileDescriptor> {

    public UriParcelLoader(Context context, l_2<n1.d_2, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    protected h1.c_2<ParcelFileDescriptor> b(Context context, String asset) {
        // Only the application context's AssetManager is handed over, not the Context that was
        // passed in.
        return new h1.d_2(context.getApplicationContext().getAssets(), asset);
    }

    @Override
    protected h1.c_2<ParcelFileDescriptor> c(Context context, Uri uri) {
        // Non-asset Uris are opened with the Context passed to this loader.
        return new e_2(context, uri);
    }

    /**
     * Factory for {@link UriParcelLoader}s.
     */
    public static class UriFactory implements m_2<Uri, ParcelFileDescriptor> {
        @Override
        public l_2<Uri, ParcelFileDescriptor> b(Context context, n1.c_2 multiFactory) {
            // Uri loading is built on the loader that multiFactory returns for n1.d_2 to
            // ParcelFileDescriptor.
            return new UriParcelLoader(context, multiFactory.a(n1.d_2.class, ParcelFileDescriptor.class));
        }

        @Override public void a() {
            // Do nothing.
        }
    }
}
