/*
 * Builds an ACTION_SEND intent with a file Uri for MainActivity's savedFilePath and shows it in a
 * chooser. savedFilePath must hold the saved picture's path before the tap.
 */
package com.selnedex.photosketchmask;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Shares the saved picture through the system chooser.
 */
class DialogShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialogShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.savedFilePath)));
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}
}
