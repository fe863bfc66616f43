/*
 * Checks BitmapDecoder.decode on PNG files written to temporary files. A 90° argument must turn
 * the picture clockwise. A file larger than the test screen must come back downsampled rather than
 * at full size.
 */
package app.decode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * xhdpi doubles 360x640 dp to a 720x1280 px screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BitmapDecoderTest {

    private static String png(Bitmap b) throws Exception {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so exact pixel colours survive for the colour checks.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void rotatesClockwise() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        b.setPixel(0, 0, Color.RED);
        Bitmap r = BitmapDecoder.decode(RuntimeEnvironment.getApplication(), png(b), 90);
        assertEquals(20, r.getWidth());
        assertEquals(40, r.getHeight());
        // Clockwise rotation sends (0, 0) of the 40x20 bitmap to (19, 0) of the 20x40 result.
        assertEquals(Color.RED, r.getPixel(19, 0));
        assertEquals(Color.WHITE, r.getPixel(0, 0));
    }

    @Test
    public void samplesALargeFileToTheScreen() throws Exception {
        String path = png(Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888));
        Bitmap r = BitmapDecoder.decode(RuntimeEnvironment.getApplication(), path, 0);
        // 720x1280 screen: halving once keeps 1200 >= 720, halving again would leave both sides short.
        assertEquals(1200, r.getWidth());
        assertEquals(800, r.getHeight());
    }
}
