/*
 * Produces an opaque grey copy of a bitmap at the same size, using the luminance helpers shared
 * with ImageFilters.
 */
package app.filter;

import android.graphics.Bitmap;

public final class BitmapConverter {
    private BitmapConverter() {
    }

    /** A greyscale (luminance) copy of the bitmap. */
    public static Bitmap convert(Bitmap src) {
        return ImageFilters.greyBitmap(ImageFilters.grey(ImageFilters.pixels(src)), src.getWidth(), src.getHeight());
    }
}
