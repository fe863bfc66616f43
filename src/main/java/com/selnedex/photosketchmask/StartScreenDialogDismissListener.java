package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Closes the start screen's animation dialog, if it is showing, and then drops the animation from
 * animatedView.
 */
class StartScreenDialogDismissListener implements View.OnClickListener {
	StartScreenDialogDismissListener(StartScreen startScreen) {
		this.screen = startScreen;
	}

	final StartScreen screen;

	@Override
	public void onClick(View v) {
			if (this.screen.animationDialog != null) {
					if (this.screen.animationDialog.isShowing()) {
							this.screen.animationDialog.dismiss();
							// Only reached when the dialog was showing, so the animation is not
							// cleared otherwise.
							if (this.screen.animatedView
									.getAnimation() != null) {
								this.screen.animatedView
										.setAnimation(null);
							}
					}
			}
	}

}
