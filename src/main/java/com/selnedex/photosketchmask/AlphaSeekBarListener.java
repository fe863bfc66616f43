/*
 * Turns slider moves into the opacity of MainActivity's transparencyImage background on every
 * change; the touch start and stop callbacks do nothing.
 */
package com.selnedex.photosketchmask;

import android.widget.SeekBar;

/**
 * Sets the veil's background alpha from the slider, 0..100 mapped to 0..255.
 */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;

	AlphaSeekBarListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The product is cut toward zero, so 50 gives 127.5, which is set as 127, while 100 gives
		// exactly 255.
		activity.transparencyImage.getBackground().setAlpha((int) (progress * 255f / 100f));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
