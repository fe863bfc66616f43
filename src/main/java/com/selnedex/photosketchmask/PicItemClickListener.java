/*
 * Walks MainActivity's parallel arrays picItemImages and picItemSelects. The tapped effect takes
 * the marker and effectIndex, then refreshPreview runs. All other markers are cleared. Tapping the
 * current effect changes nothing.
 */
package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Effect list: marks the tapped effect, clears the other markers and shows that effect.
 */
class PicItemClickListener implements View.OnClickListener {
	final MainActivity activity;

	PicItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.picItemImages.length; i++) {
			if (v == activity.picItemImages[i]) {
				if (i != activity.effectIndex) {
					activity.effectIndex = i;
					activity.picItemSelects[i].setBackgroundResource(R.drawable.selected);
					activity.refreshPreview();
				}
			} else
				activity.picItemSelects[i].setBackgroundResource(0);
		}
	}
}
