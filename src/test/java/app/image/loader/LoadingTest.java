/*
 * Checks that a fitted load holds off until its ImageView has a size, then decodes the
 * red-and-blue PNG down to that size. writePng builds the picture, which the other loader tests
 * also use. The one test sets up two 100x80 views and starts a plain fit and a fit with centerCrop
 * through one shared callback. It then pumps the main looper while decoding runs on another
 * thread, until both loads report success.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /** A 400x300 PNG, red on the left half and blue on the right. */
    static File writePng(File dir) throws Exception {
        // The bitmap is erased to blue and then its first 200 of 400 columns are painted red, so x
        // below 200 is red and the rest is blue.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 200, 300, red);
        File file = new File(dir, "picture.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    @Test
    public void fitWaitsForLayoutAndDecodesAtTheViewSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = writePng(activity.getCacheDir());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImageView fitted = new ImageView(activity), cropped = new ImageView(activity);
        // Both views get their 100x80 size through addView, but no layout pass has run yet when
        // into() is called below.
        root.addView(fitted, 100, 80);
        root.addView(cropped, 100, 80);

        List<String> events = new ArrayList<>();
        // One callback serves both loads, so the list records the events of both in the order they
        // happen.
        LoadCallback callback = new LoadCallback() {
            @Override public void onLoadStarted() { events.add("started"); }
            @Override public void onSuccess() { events.add("success"); }
        };
        Loading.with(activity).load(file).fit().into(fitted, callback);
        Loading.with(activity).load(file).fit().centerCrop().into(cropped, callback);
        // Both starts are recorded synchronously inside into(), before any decode, while the views
        // still have no measured size.
        assertEquals(Arrays.asList("started", "started"), events);
        // Each round sleeps 10 ms of real time for the decoding thread, then runs 20 ms of the
        // main looper so layout and posted results are delivered. After 200 rounds, about two
        // seconds, the loop gives up and the assertion below fails.
        for (int i = 0; i < 200 && events.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(Arrays.asList("started", "started", "success", "success"), events);

        // Sampled by 4: still covers 100x80 when fitted inside, no bigger than that needs.
        Bitmap fit = ((BitmapDrawable) fitted.getDrawable()).getBitmap();
        // Width binds first: 100/400 = 0.25 is below 80/300 ≈ 0.27, so the fitted bitmap is 100
        // wide and 300 * 0.25 = 75 high.
        assertEquals(100, fit.getWidth());
        assertEquals(75, fit.getHeight());
        Bitmap crop = ((BitmapDrawable) cropped.getDrawable()).getBitmap();
        // centerCrop scales by the larger ratio, 80/300, giving about 107x80, and the test expects
        // the result cut to exactly the view's 100x80.
        assertEquals(100, crop.getWidth());
        assertEquals(80, crop.getHeight());
    }
}
