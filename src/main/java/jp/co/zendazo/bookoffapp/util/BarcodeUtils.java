/*
 * Renders a string as a black-and-white barcode Bitmap with ZXing. A UTF-8 character-set hint is
 * added only when the text holds a character above Latin-1.
 */
package jp.co.zendazo.bookoffapp.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeUtils {
    /**
     * 文字列からバーコード画像を生成する。生成できない場合はnullを返す
     */
    public static Bitmap encodeBarcode(String contents,
                                       BarcodeFormat format, int width, int height)
            throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // When this is null, the hints stay null and the writer uses its default character set.
        String encoding = guessEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        // An IllegalArgumentException from the writer, for example content the format can't hold,
        // gives null; a WriterException passes on to the caller.
        try {
            result = writer.encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        // The bitmap takes its size from the matrix the writer returns, not from the requested
        // width and height.
        int mWidth = result.getWidth();
        int mHeight = result.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        // Pixels are stored row by row at index y * mWidth + x, which matches the stride of mWidth
        // passed to setPixels.
        for (int y = 0; y < mHeight; y++) {
            int offset = y * mWidth;
            for (int x = 0; x < mWidth; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        return bitmap;
    }

    private static String guessEncoding(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            // One character above 0xFF is enough to pick UTF-8; pure Latin-1 text returns null.
            if (s.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
