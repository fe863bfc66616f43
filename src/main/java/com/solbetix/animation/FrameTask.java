/*
 * One tick of a FrameAnimator. With a duration of 400, an elapsed 100 feeds 0.25 to the
 * interpolator. Once the elapsed time reaches the duration, the tick sends exactly 1 and stops the
 * animator, so late ticks still end on the final state.
 */
package com.solbetix.animation;

import android.os.SystemClock;

/**
 * One frame of a FrameAnimator, run on its executor thread.
 */
class FrameTask implements Runnable {
    final FrameAnimator animator;

    FrameTask(FrameAnimator animator) {
        this.animator = animator;
    }

    @Override public void run() {
        long elapsed = SystemClock.uptimeMillis() - animator.startTime;
        if (elapsed >= animator.duration) {
            animator.listener.onAnimationUpdate(1f);
            animator.stop();
        } else {
            animator.listener.onAnimationUpdate(
                    animator.interpolator.getInterpolation(elapsed / (float) animator.duration));
        }
    }
}
