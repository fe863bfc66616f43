package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Closes the start screen's animation dialog, if it is showing, and then drops the animation from
 * rateText.
 */
class StartScreenDialogDismissListener implements View.OnClickListener {
	StartScreenDialogDismissListener(StartScreen startScreen) {
		this.screen = startScreen;
	}

	final StartScreen screen;

	@Override
	public void onClick(View v) {
			if (this.screen.exitDialog != null) {
					if (this.screen.exitDialog.isShowing()) {
							this.screen.exitDialog.dismiss();
							// Only reached when the dialog was showing, so the animation is not
							// cleared otherwise.
							if (this.screen.rateText
									.getAnimation() != null) {
								this.screen.rateText
										.setAnimation(null);
							}
					}
			}
	}

}
