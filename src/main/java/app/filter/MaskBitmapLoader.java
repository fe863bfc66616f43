/*
 * Loads a drawable resource at exactly reqWidth by reqHeight. It first decodes at the largest
 * power-of-two sample size that keeps both sides at least the request, then stretches the result.
 */
package app.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class MaskBitmapLoader {
    private MaskBitmapLoader() {
    }

    /** The drawable decoded unscaled, sampled down while at least twice the size, then scaled to reqWidth x reqHeight. */
    public static Bitmap load(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without density scaling, the bounds and sample size refer to the file's own pixels.
        options.inScaled = false;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        // Both sides must stay at least the request. 2048x1024 for 500x500 gives sample 2
        // (1024x512), since sample 4 would make the height 256.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // The final scale ignores the aspect ratio, so the picture is stretched to the requested
        // size.
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }
}
