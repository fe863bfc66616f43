/*
 * Loads a picture from a URI so that its longest side is at most maxSide. The stream is opened
 * twice: once to read the bounds only, and once to decode with a power-of-two sample size. An
 * exact scale finishes the job when sampling alone leaves the picture too large.
 */
package app.filter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class GalleryUtils {
    private GalleryUtils() {
    }

    /** The picture at uri with its longest side at most maxSide, or null if it can't be read. */
    public static Bitmap loadBitmap(Uri uri, ContentResolver resolver, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, resolver, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles while halving again still leaves the longest side at least maxSide, so the
            // decode stays at or above the limit. For 4000 px with maxSide 1024 the loop stops at
            // sample 2 (2000 px), since 1000 would be below the limit.
            while (longest / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(uri, resolver, options);
            if (bitmap == null) {
                return null;
            }
            longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest <= maxSide) {
                return bitmap;
            }
            // Integer scaling keeps the aspect ratio: 2000x1500 with maxSide 1024 becomes
            // 1024x768.
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / longest,
                    bitmap.getHeight() * maxSide / longest, true);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Uri uri, ContentResolver resolver, BitmapFactory.Options options) throws IOException {
        // Each call opens and closes its own stream, because the bounds pass consumes the first
        // one.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
