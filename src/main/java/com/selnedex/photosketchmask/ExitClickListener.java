/*
 * On click, dismisses the start screen's exit dialog if it is showing and clears any animation on
 * its rate text, then finishes the screen in every case.
 */
package com.selnedex.photosketchmask;

import android.view.View;

class ExitClickListener implements View.OnClickListener{
	final StartScreen screen;
	
	
	ExitClickListener(StartScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if(screen.exitDialog != null && screen.exitDialog.isShowing()){
			screen.exitDialog.dismiss();
			if(screen.rateText.getAnimation() != null){
				screen.rateText.setAnimation(null);
			}
		}
		screen.finish();
	}
}
