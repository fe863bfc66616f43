package com.solbetix.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FrameAnimator implements CropAnimator {

    boolean running = false;
    ScheduledExecutorService executor;
    /**
     * 1000 / 30 is integer division, giving 33 ms (about 30 frames per second).
     */
    private static final int frameIntervalMs = 1000 / 30;/* animation frame interval */

    Interpolator interpolator;

    long startTime;
    long duration;
    AnimationListener listener = new NoOpAnimationListener(this);

    private final Runnable frameTask = new FrameTask(this);

    public FrameAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * A null listener is ignored, and the current one is kept.
     */
    @Override public void setListener(AnimationListener newListener) {
        if (null != newListener)
            listener = newListener;
    }

    /**
     * Negative durations fall back to 150 ms. Each call creates a new executor and shuts down the
     * one before, so a restarted animation runs its frames once.
     */
    @Override public void start(long duration) {
        /* Triggered in response to start animation */
        if (duration >= 0)
            this.duration = duration;/* Preset Duration*/
        else
            this.duration = 150;/* Default Duration*/

        running = true;
        listener.onAnimationStart();
        startTime = SystemClock.uptimeMillis();

        if (executor != null)
            executor.shutdown();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(frameTask, 0, frameIntervalMs, TimeUnit.MILLISECONDS);
    }

    @Override public void stop() {
        /* undergoing interpolation stop it */
        running = false;
        // start must have run first, since executor is null until then. shutdown stops further
        // frames from being scheduled.
        executor.shutdown();
        listener.onAnimationEnd();
    }
}
