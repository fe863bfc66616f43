/*
 * Resets picScrollView to (0, 0). As a Runnable, it can be posted to run after the list is laid
 * out.
 */
package com.selnedex.photosketchmask;

/**
 * Scrolls MainActivity's frame list back to its first item.
 */
class ScrollToStartRunnable implements Runnable {
	final MainActivity activity;

	ScrollToStartRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.picScrollView.scrollTo(0, 0);
	}
}
