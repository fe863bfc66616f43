/*
 * Walks MainActivity's parallel arrays sketchItemImages and sketchItemSelects. The tapped item
 * takes the marker and frameIndex, then the preview is rebuilt. Every other marker is cleared.
 * Tapping the item already selected changes nothing.
 */
package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Frame list: marks the tapped frame or shape, clears the other markers and cuts the preview with it.
 */
class FrameItemClickListener implements View.OnClickListener {
	final MainActivity activity;

	FrameItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both arrays must be the same length, since one index serves both.
		for (int i = 0; i < activity.sketchItemImages.length; i++) {
			if (v == activity.sketchItemImages[i]) {
				if (i != activity.frameIndex) {
					activity.frameIndex = i;
					activity.sketchItemSelects[i].setBackgroundResource(R.drawable.selected);
					activity.refreshPreview();
				}
			} else
				activity.sketchItemSelects[i].setBackgroundResource(0);
		}
	}
}
