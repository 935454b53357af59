/*
 * Loads a String model as a ParcelFileDescriptor: StringLoader parses the string into a Uri and
 * passes it to the loader that StringFactory gets for Uri to ParcelFileDescriptor.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

public class StringParcelLoader extends StringLoader<ParcelFileDescriptor> {

    public StringParcelLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class StringFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // No Context is needed here, because parsing a string into a Uri does not touch
            // resources.
            return new StringParcelLoader(multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // nothing to do
        }
    }

}
