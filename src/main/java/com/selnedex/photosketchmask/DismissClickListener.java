/*
 * Closes the start screen's app dialog when clicked, and does nothing if that dialog is absent or
 * already hidden.
 */
package com.selnedex.photosketchmask;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final StartScreen screen;
	
	
	DismissClickListener(StartScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if(screen.appDialog != null && screen.appDialog.isShowing())
			screen.appDialog.dismiss();
	}

}
