package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Camera choice: opens the camera, then closes the photo source dialog.
 */
class StartScreenActionClickListener implements View.OnClickListener {
	StartScreenActionClickListener(StartScreen startScreen) {
		this.screen = startScreen;
	}

	final StartScreen screen;

	@Override
	public void onClick(View v) {
		this.screen.openCamera();
		if (this.screen.chooseDialog != null
				&& this.screen.chooseDialog.isShowing()) {
			this.screen.chooseDialog.dismiss();
		}
	}

}
