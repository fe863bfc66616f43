/*
 * Checks that CropImageView's square crop follows drags and stays inside the image. A 200x100
 * bitmap whose pixels encode their own coordinates is laid out in a 400x300 view, and its opening
 * animation runs to the end. After each drag the cropped bitmap is compared pixel for pixel with
 * the source square it should cover.
 */
package com.solbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    /** 200x100, each pixel's red is its x and green its y; shown at 380x190 in a 400x300 view with padding 10. */
    @Test public void cropFollowsFrameMovedAndResizedInsideImage() throws Exception {
        int[] px = new int[200 * 100];
        for (int i = 0; i < px.length; i++)
            px[i] = Color.rgb(i % 200, i / 200, 0);
        Bitmap original = Bitmap.createBitmap(px, 200, 100, Bitmap.Config.ARGB_8888);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setPadding(10, 10, 10, 10);
        view.setCropMode(CropImageView.CropMode.SQUARE);
        view.setImageBitmap(original);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // Moves the shadow clock past the opening animation, then waits up to 400 × 5 ms of real
        // time for the view to stop animating.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; view.animating && i < 400; i++)
            Thread.sleep(5);
        assertFalse(view.animating);

        // The image fills the 380-wide inner width at scale 1.9 and sits at y 55 to 245. The first
        // square is the full height, 100, centred at x (200 − 100) / 2 = 50, which is view x 105
        // to 295.
        assertCut(original, view.getCroppedBitmap(), 50, 100);
        // 38 view pixels / 1.9 = 20 image pixels, moving the square to x 70.
        drag(view, 200, 150, 238, 150);
        assertCut(original, view.getCroppedBitmap(), 70, 100);
        // The square stops at the right edge, 200 − 100 = 100, and cannot move down because it
        // already spans the full height.
        drag(view, 200, 150, 2000, 2000);
        assertCut(original, view.getCroppedBitmap(), 100, 100);
        drag(view, 200, 150, -2000, 150);
        assertCut(original, view.getCroppedBitmap(), 0, 100);
        // With the square at x 0, its bottom-right corner is at view (10 + 100 × 1.9, 245) = (200,
        // 245). Moving it by −95 shrinks both sides by 50 image pixels, keeping the top-left at
        // (0, 0).
        drag(view, 200, 245, 105, 150);
        assertCut(original, view.getCroppedBitmap(), 0, 50);
    }

    /**
     * All three events share one timestamp and go straight to onTouchEvent, so each drag is one
     * move from press to release.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Compares a square whose top is row 0 of the original, which holds for every cut expected
     * here.
     */
    private static void assertCut(Bitmap original, Bitmap crop, int x0, int size) {
        assertEquals(size, crop.getWidth());
        assertEquals(size, crop.getHeight());
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                assertEquals(original.getPixel(x0 + x, y), crop.getPixel(x, y));
    }
}
