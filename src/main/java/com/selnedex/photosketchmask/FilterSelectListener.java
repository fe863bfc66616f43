/*
 * Handles taps on the sketch activity's frame images. A newly tapped index becomes selectedIndex,
 * gets the selected background and triggers showEffect. Every icon other than the tapped one has
 * its background cleared.
 */
package com.selnedex.photosketchmask;

import android.view.View;

class FilterSelectListener implements View.OnClickListener{
	final SketchActivity activity;
	
	FilterSelectListener(SketchActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.frameImages.length; i++) {
			if (v == activity.frameImages[i]) {
				if (i != activity.selectedIndex) {
					activity.selectedIndex = i;
					activity.selectIcons[i].setBackgroundResource(R.drawable.selected);
					activity.showEffect();
				}
			} else
				activity.selectIcons[i].setBackgroundResource(0);
		}
	}

}
