package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Just closes the photo source dialog if it is showing.
 */
class StartScreenDismissClickListener implements View.OnClickListener {

	final StartScreen screen;

	StartScreenDismissClickListener(StartScreen startScreen) {
		this.screen = startScreen;
	}

	@Override
	public void onClick(View v) {
		if (this.screen.chooseDialog != null
				&& this.screen.chooseDialog.isShowing()) {
			this.screen.chooseDialog.dismiss();
		}
	}

}
