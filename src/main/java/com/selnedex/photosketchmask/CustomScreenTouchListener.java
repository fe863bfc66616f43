/*
 * Each touch posts a ClearAnimationRunnable that hides the screen's handView; returning false
 * leaves the touch unconsumed, so the view still handles it normally.
 */
package com.selnedex.photosketchmask;

import android.view.MotionEvent;
import android.view.View;

class CustomScreenTouchListener implements View.OnTouchListener {
	final CustomScreen screen;

	CustomScreenTouchListener(CustomScreen customScreen) {
		this.screen = customScreen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.screen.runOnUiThread(new ClearAnimationRunnable(this));
		return false;
	}
}
