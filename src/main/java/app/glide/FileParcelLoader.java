/*
 * Loads a File as a ParcelFileDescriptor: FileLoader turns the File into a Uri and hands it to the
 * Uri loader that FileFactory obtains from Glide's loader factory.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class FileParcelLoader extends FileLoader<ParcelFileDescriptor> {

    public FileParcelLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class FileFactory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, GenericLoaderFactory multiFactory) {
            // The Uri loader is looked up when build runs, so it is whichever loader is registered
            // for Uri to ParcelFileDescriptor at that moment.
            return new FileParcelLoader(multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // nothing to do
        }
    }

}
