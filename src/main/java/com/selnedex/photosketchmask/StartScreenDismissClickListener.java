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
		if (this.screen.photoSourceDialog != null
				&& this.screen.photoSourceDialog.isShowing()) {
			this.screen.photoSourceDialog.dismiss();
		}
	}

}
