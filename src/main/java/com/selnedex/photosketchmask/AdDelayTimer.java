/*
 * Counts down for the given duration and then sets the owner's timerFinished flag; ticks do
 * nothing, so only the end is reported.
 */
package com.selnedex.photosketchmask;

import android.os.CountDownTimer;

class AdDelayTimer extends CountDownTimer {
	 AdDelayTimer(AppConfig appConfig, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = appConfig;
	}

	 final AppConfig owner;

	@Override
	public void onTick(long millisUntilFinished) {
	}
	
	 @Override
	 public void onFinish() {
		 this.owner.timerFinished = true;
	}

}
