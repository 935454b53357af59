/*
 * Checks that GifBitmapWrapperDrawableTranscoder, given a GlideBitmapDrawableTranscoder for
 * bitmaps, turns a wrapper that holds only a bitmap into a drawable that is not animated.
 */
package resource.transcode;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifBitmapWrapperDrawableTranscoderTest {

    @Test
    public void aWrappedBitmapComesOutAsABitmapDrawable() {
        // Glide's BitmapPoolAdapter keeps no bitmaps, so pooled reuse plays no part in the test.
        BitmapPool pool = new BitmapPoolAdapter();
        GifBitmapWrapperDrawableTranscoder transcoder = new GifBitmapWrapperDrawableTranscoder(
                new GlideBitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources(), pool));
        // The wrapper gets this bitmap and null for its GIF, so only the bitmap side of the
        // wrapper holds anything.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // A still image is not animated; the drawable is read under the transcoder's output type.
        assertFalse(transcoder.transcode(new GifBitmapWrapperResource(
                new GifBitmapWrapper(BitmapResource.obtain(bitmap, pool), null))).get().isAnimated());
    }
}
