/*
 * Opens the app's store page by its package name. It tries the market scheme, which a store app
 * handles. If no app takes that intent, it opens the same page over http in a browser instead.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page: the store app first, the web page without one.
 */
class RateClickListener implements View.OnClickListener {
	final Activity activity;

	RateClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		}
	}
}
