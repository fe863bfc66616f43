/*
 * Checks FrameAnimator under Robolectric's controlled clock. The listener runs off the test
 * thread, so the test advances the shadow clock and then waits in real time for the listener's
 * values. One test uses a squaring interpolator over 100 ms and expects 0.25 halfway and exactly 1
 * at the end. The other checks that a second start shuts down the executor of the first run.
 */
package com.solbetix.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FrameAnimatorTest {

    @Test public void runInterpolatesAndEndsWithOne() throws Exception {
        List<Float> updates = new ArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        // An array, so the anonymous listener can count starts.
        int[] starts = new int[1];
        FrameAnimator animator = new FrameAnimator(t -> t * t);
        animator.setListener(new AnimationListener() {
            @Override public void onAnimationStart() {
                starts[0]++;
            }

            @Override public void onAnimationUpdate(float value) {
                // Updates arrive from another thread, so the list is guarded by its own lock here
                // and in last().
                synchronized (updates) {
                    updates.add(value);
                }
            }

            @Override public void onAnimationEnd() {
                ended.countDown();
            }
        });
        animator.start(100);
        // onAnimationStart must have run before start returns.
        assertEquals(1, starts[0]);
        // 50 of 100 ms gives t = 0.5 and 0.5 × 0.5 = 0.25, exact in float, so last() can compare
        // with ==.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        for (int i = 0; !last(updates, 0.25f) && i < 400; i++)
            Thread.sleep(5);
        assertTrue(last(updates, 0.25f));
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        // The second 50 ms reaches the full duration; the end callback must follow within 2 s of
        // real time.
        assertTrue(ended.await(2, TimeUnit.SECONDS));
        assertEquals(1f, updates.get(updates.size() - 1), 0f);
    }

    @Test public void restartShutsDownTheEarlierFrames() {
        FrameAnimator animator = new FrameAnimator(t -> t);
        animator.start(100);
        ScheduledExecutorService first = animator.executor;
        animator.start(100);
        assertTrue(first.isShutdown());
        // Stops the second run so its executor does not outlive the test.
        animator.stop();
    }

    private static boolean last(List<Float> updates, float value) {
        synchronized (updates) {
            return !updates.isEmpty() && updates.get(updates.size() - 1) == value;
        }
    }
}
