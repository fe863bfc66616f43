/*
 * Drives a DrawView with a synthetic horizontal stroke and checks its mask. The mask matches the
 * view size, is opaque on and near the stroke and clear far from it, and turns fully transparent
 * after clear.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawViewTest {

    @Test
    public void strokeMakesMaskAndClearEmptiesIt() {
        DrawView view = new DrawView(RuntimeEnvironment.getApplication(), 720);
        // The mask takes this 300x200 size.
        view.layout(0, 0, 300, 200);
        assertFalse(view.hasMask());
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {50, 150, 250};
        for (int i = 0; i < 3; i++) {
            // One gesture runs along y 100: down at x 50, a move to 150, and up at 250.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 100, 0));
        }
        Bitmap mask = view.getBitmap();
        assertTrue(view.hasMask());
        assertEquals(300, mask.getWidth());
        assertEquals(200, mask.getHeight());
        assertEquals(255, Color.alpha(mask.getPixel(200, 100)));
        // A point 15 px off the line is still opaque, so the stroke is at least 30 px thick, while
        // a point 50 px off stays clear.
        assertEquals(255, Color.alpha(mask.getPixel(100, 115)));
        assertEquals(0, Color.alpha(mask.getPixel(150, 150)));
        view.clear();
        assertFalse(view.hasMask());
        assertEquals(0, Color.alpha(view.getBitmap().getPixel(200, 100)));
    }
}
