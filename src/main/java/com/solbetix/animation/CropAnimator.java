/*
 * Runs a timed animation that reports to a single listener.
 */
package com.solbetix.animation;

public interface CropAnimator {

    void setListener(AnimationListener listener);

    void start(long duration);

    void stop();
}
