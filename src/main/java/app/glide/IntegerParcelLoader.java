/*
 * Loads an Android resource id as a ParcelFileDescriptor: ResourceLoader turns the id into a
 * resource Uri and delegates to the Uri loader built by IntegerFactory.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

public class IntegerParcelLoader extends ResourceLoader<ParcelFileDescriptor> {

    public IntegerParcelLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    public static class IntegerFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // The Context is passed on because resolving a resource id into a Uri needs the app's
            // resources, unlike the File and String factories.
            return new IntegerParcelLoader(context, multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // nothing to do
        }
    }

}
