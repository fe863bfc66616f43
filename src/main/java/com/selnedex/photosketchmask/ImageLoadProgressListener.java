package com.selnedex.photosketchmask;

import android.view.View;
import android.widget.ProgressBar;

import app.image.loader.l;

/**
 * Toggles the progress bar for one image load: onSuccess hides it and a shows it.
 */
class ImageLoadProgressListener implements l {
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
	public void a() {
		this.progressBar.setVisibility(View.VISIBLE);
	}

}
