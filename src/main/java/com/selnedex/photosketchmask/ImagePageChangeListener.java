/*
 * Keeps the activity's currentPage in step with the ViewPager by storing each newly selected
 * position; the scroll and scroll-state callbacks are ignored.
 */
package com.selnedex.photosketchmask;

import androidx.viewpager.widget.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	ImagePageChangeListener(ImageActivity imageActivity) {
		this.activity = imageActivity;
	}

	final ImageActivity activity;

	@Override
	public void onPageSelected(int position) {
		this.activity.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

}
