/*
 * One static step for uploads: a bounds-only decode picks a sample size, a real decode loads the
 * smaller bitmap, and repeated JPEG encodes trade quality for size.
 */
package common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Image shrinking for uploads.
 */
public final class ImageUtil {

    private static final int MAX_BYTES = 300 * 1024;
    private static final int MAX_SIDE = 1280;

    private ImageUtil() {
    }

    /**
     * Decodes the file scaled down by a power of two to at most MAX_SIDE pixels a side, then
     * writes it as JPEG, lowering the quality until it is at most 300 KB (or quality 10).
     */
    public static ByteArrayOutputStream resizeBitmapTo300K(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // A 4000 x 3000 photo: 4000 > 1280, then 2000 > 1280, then 1000 fits, so sample is 4 and
        // the bitmap is about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps of 10 from 100 allow at most nine more encodes; reset discards the previous
        // attempt before each one.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The pixels are no longer needed once the JPEG bytes are in out.
        bitmap.recycle();
        return out;
    }
}
