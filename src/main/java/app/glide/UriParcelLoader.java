/*
 * Loads a Uri as a ParcelFileDescriptor, the step that the File, Integer and String loaders all
 * feed into. UriLoader sends asset and other local Uris to the two fetchers overridden here, and
 * it wraps other Uris as GlideUrl for the loader built from multiFactory.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

public class UriParcelLoader extends UriLoader<ParcelFileDescriptor> {

    public UriParcelLoader(Context context, ModelLoader<GlideUrl, ParcelFileDescriptor> urlLoader) {
        super(context, urlLoader);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getAssetPathFetcher(Context context, String asset) {
        // The fetcher receives only the application's AssetManager, not the context that was
        // passed in.
        return new FileDescriptorAssetPathFetcher(context.getApplicationContext().getAssets(), asset);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> getLocalUriFetcher(Context context, Uri uri) {
        // Local Uris such as file or content schemes are opened through the given context.
        return new FileDescriptorLocalUriFetcher(context, uri);
    }

    /**
     * Factory for {@link UriParcelLoader}s.
     */
    public static class UriFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // Uri loading is built on the loader that multiFactory returns for GlideUrl to
            // ParcelFileDescriptor.
            return new UriParcelLoader(context, multiFactory.buildModelLoader(GlideUrl.class, ParcelFileDescriptor.class));
        }

        @Override public void teardown() {
            // Do nothing.
        }
    }
}
