/*
 * Switches dialogProgressBar between VISIBLE and GONE around a load from app.image.loader. GONE
 * also frees the spinner's space in the dialog layout.
 */
package com.selnedex.photosketchmask;

import android.view.View;

import app.image.loader.LoadCallback;

/**
 * Shows MainActivity's save dialog spinner while the saved picture loads.
 */
class DialogLoadCallback implements LoadCallback {
	final MainActivity activity;

	DialogLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStarted() {
		activity.dialogProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess() {
		activity.dialogProgressBar.setVisibility(View.GONE);
	}
}
