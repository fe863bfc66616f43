/*
 * Callbacks for one animation run: start, progress updates, then end.
 */
package com.solbetix.animation;

public interface AnimationListener {

    void onAnimationStart();

    /**
     * value is the interpolated progress; the last update of a run is exactly 1.
     */
    void onAnimationUpdate(float value);

    void onAnimationEnd();
}
