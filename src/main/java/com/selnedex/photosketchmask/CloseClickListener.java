/*
 * Dismisses SketchActivity's save dialog first and then finishes that screen, so the dialog is
 * gone before the activity closes.
 */
package com.selnedex.photosketchmask;

import android.view.View;

/**
 * Save dialog's close: dismisses the dialog and leaves the screen.
 */
class CloseClickListener implements View.OnClickListener {
	final SketchActivity activity;

	CloseClickListener(SketchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveDialog.dismiss();
		activity.finish();
	}
}
