/*
 * Fills FrameAnimator's default listener slot so start and stop always have a listener to call.
 * Every callback here is empty.
 */
package com.solbetix.animation;

class NoOpAnimationListener implements AnimationListener {
    final FrameAnimator animator;

    NoOpAnimationListener(FrameAnimator animator) {
        this.animator = animator;
    }

    @Override public void onAnimationEnd() {
    }

    @Override public void onAnimationUpdate(float value) {
    }

    @Override public void onAnimationStart() {
    }
}
