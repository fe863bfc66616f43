package com.selnedex.photosketchmask;

import android.view.View;
import android.widget.ProgressBar;

import app.image.loader.LoadCallback;

/**
 * Toggles the progress bar for one image load: onSuccess hides it and onLoadStarted shows it.
 */
class ImageLoadProgressListener implements LoadCallback {
	ImageLoadProgressListener(ImageActivity.ImageAdapter imageAdapter, ProgressBar progressBar) {
		this.owner = imageAdapter;
		this.progressBar = progressBar;
	}

	final ImageActivity.ImageAdapter owner;
	final ProgressBar progressBar;

	@Override
	public void onSuccess() {
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadStarted() {
		this.progressBar.setVisibility(View.VISIBLE);
	}

}
