/*
 * Acts for MainActivity. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
 * StartScreen instead of stacking a new one. The dialog is dismissed before the screen starts and
 * before MainActivity finishes.
 */
package com.selnedex.photosketchmask;

import android.content.Intent;
import android.view.View;

/**
 * Save dialog's home: back to the existing StartScreen, closing the screens above it.
 */
class DialogHomeClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialogHomeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), StartScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.saveDialog.dismiss();
		activity.startActivity(intent);
		activity.finish();
	}
}
