package com.selnedex.photosketchmask;

import android.view.View;

import app.image.loader.LoadCallback;

/**
 * Shows the SketchActivity dialog spinner in onLoadStarted() and hides it in onSuccess().
 */
class LoadListener implements LoadCallback {
	final SketchActivity activity;
	
	LoadListener(SketchActivity activity) 
	{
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
