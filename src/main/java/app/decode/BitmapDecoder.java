/*
 * Decodes an image file at a power-of-two sample size chosen against the screen's pixel size, then
 * rotates the result. A bounds-only decode reads the stored dimensions first. Width and height are
 * swapped when degrees is an odd multiple of 90, so the comparison uses the picture as it will be
 * shown.
 */
package app.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /**
     * Decodes the file halving its size while either side (as shown after the rotation) stays at
     * least the screen's, then rotates it clockwise by degrees.
     */
    public static Bitmap decode(Context context, String path, int degrees) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 90 and 270 swap the sides, while 0 and 180 keep them.
        boolean turned = degrees % 180 != 0;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        int sample = 1;
        // Doubles while halving again would still leave either side at least the screen's. A
        // 4000x3000 file at 90 degrees counts as 3000x4000; on a 1080x1920 screen, 3000/2 = 1500 ≥
        // 1080 gives 2, then 750 and 1000 both fall short, so sample stays 2.
        while (width / (sample * 2) >= metrics.widthPixels || height / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Any multiple of 360, including 0 and negative ones, returns the decoded bitmap as is
        // without making a rotated copy.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
