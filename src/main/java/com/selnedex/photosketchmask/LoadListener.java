package com.selnedex.photosketchmask;

import android.view.View;

import app.image.loader.l;

/**
 * Shows the SketchActivity dialog spinner in a() and hides it in onSuccess().
 */
class LoadListener implements l {
	final SketchActivity activity;
	
	LoadListener(SketchActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void a() {
		activity.dialogProgressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onSuccess() {
		activity.dialogProgressBar.setVisibility(View.GONE);

	}
}
