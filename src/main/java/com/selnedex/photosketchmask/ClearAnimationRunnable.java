/*
 * Runs on the UI thread to hide the screen's handView: it clears any running animation first,
 * ignoring any exception from that step, and then sets the view to GONE.
 */
package com.selnedex.photosketchmask;

import android.view.View;

class ClearAnimationRunnable implements Runnable {
	ClearAnimationRunnable(CustomScreenTouchListener customScreenTouchListener) {
		this.touchListener = customScreenTouchListener;
	}

	final CustomScreenTouchListener touchListener;

	@Override
	public void run() {
		try {
			if (this.touchListener.screen
					.handView.getAnimation() != null) {
				this.touchListener.screen
						.handView.clearAnimation();
			}
		} catch (Exception e) {
		}

		this.touchListener.screen
				.handView
				.setVisibility(View.GONE);
	}

}
