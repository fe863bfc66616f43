/*
 * Runs the ImageFilters filters on a small synthetic photo. Each filter must keep the 160x120 size
 * and differ clearly from the source and from every other filter. Colour input must keep colour,
 * and the converted input must give equal red and blue. A second test checks that overlayWithAlpha
 * fits the photo to the sketch size and moves from photo at 0 to sketch at 100.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageFiltersTest {

    /**
     * A red gradient runs across, a green one runs down (0 to 238), and blue is fixed at 120. The
     * blue circle and yellow rectangle add hard edges.
     */
    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                b.setPixel(x, y, Color.rgb(x * 255 / 160, y * 2, 120));
            }
        }
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(Color.rgb(20, 40, 200));
        c.drawCircle(50, 60, 30, p);
        p.setColor(Color.rgb(250, 230, 40));
        c.drawRect(100, 20, 150, 100, p);
        return b;
    }

    /** Mean absolute channel difference. */
    private static double diff(Bitmap a, Bitmap b) {
        // Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha. pa's length bounds
        // the loop, so both bitmaps need equal sizes. A 30 offset in one channel of every pixel
        // gives 10.
        int[] pa = ImageFilters.pixels(a), pb = ImageFilters.pixels(b);
        long sum = 0;
        for (int i = 0; i < pa.length; i++) {
            for (int s = 0; s <= 16; s += 8) {
                sum += Math.abs((pa[i] >> s & 255) - (pb[i] >> s & 255));
            }
        }
        return sum / (3.0 * pa.length);
    }

    @Test
    public void eachFilterGivesItsOwnPictureOfTheSourceSize() {
        Bitmap src = photo();
        Context ctx = RuntimeEnvironment.getApplication();
        Handler h = new Handler(Looper.getMainLooper());
        // A white 720x1280 sheet with 4 px black diagonals 16 px apart. Starting at -1280 makes
        // the lines reach every corner.
        Bitmap hatch = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        hatch.eraseColor(Color.WHITE);
        Canvas c = new Canvas(hatch);
        Paint p = new Paint();
        p.setStrokeWidth(4);
        for (int i = -1280; i < 720; i += 16) {
            c.drawLine(i, 0, i + 1280, 1280, p);
        }
        // out[0] is the sketch of BitmapConverter's result, and out[1] is the sketch of the colour
        // source.
        Bitmap[] out = {
            ImageFilters.pencilSketch(BitmapConverter.convert(src)), ImageFilters.pencilSketch(src),
            ImageFilters.sobelEdge(src), ImageFilters.dither(src), ImageFilters.blendLuminance(src, hatch, 0.75f),
            ImageFilters.applyDarkSketch(ctx, h, src), ImageFilters.applyLightSketch(ctx, h, src),
            ImageFilters.applyCharcoalSketch(ctx, h, src), ImageFilters.applyInkSketch(ctx, h, src),
            ImageFilters.applySoftSketch(ctx, h, src), ImageFilters.glowEffect(src),
            ImageFilters.applyContrastSketch(src), ImageFilters.applySepia(ctx, h, src)
        };
        for (int i = 0; i < out.length; i++) {
            assertEquals(160, out[i].getWidth());
            assertEquals(120, out[i].getHeight());
            // Thresholds use the 0..255 scale, and each pair is checked once (j < i), which gives
            // 78 pairs.
            assertTrue("filter " + i + " vs source", diff(out[i], src) > 5);
            for (int j = 0; j < i; j++) {
                assertTrue("filter " + i + " vs " + j, diff(out[i], out[j]) > 3);
            }
        }
        boolean colour = false;
        for (int px : ImageFilters.pixels(out[1])) {
            colour |= Color.red(px) != Color.blue(px);
        }
        assertTrue("colour sketch of a colour photo", colour);
        for (int px : ImageFilters.pixels(out[0])) {
            assertTrue("grey sketch of a grey photo", Color.red(px) == Color.blue(px));
        }
    }

    @Test
    public void overlayGoesFromPhotoToSketch() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Bitmap sketch = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        sketch.eraseColor(Color.BLUE);
        // The result takes the sketch's 80x60 size, and at 0 even (79, 59) is red, so the photo is
        // stretched.
        Bitmap none = ImageFilters.overlayWithAlpha(photo, sketch, 0);
        assertEquals(80, none.getWidth());
        assertEquals(60, none.getHeight());
        assertEquals(Color.RED, none.getPixel(79, 59));
        assertEquals(Color.BLUE, ImageFilters.overlayWithAlpha(photo, sketch, 100).getPixel(0, 0));
        // At 50, both red and blue exceed 100 at the centre.
        int half = ImageFilters.overlayWithAlpha(photo, sketch, 50).getPixel(40, 30);
        assertTrue(Color.red(half) > 100 && Color.blue(half) > 100);
    }
}
