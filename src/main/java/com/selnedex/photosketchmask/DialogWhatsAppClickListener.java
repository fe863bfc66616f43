/*
 * Uses MainActivity's savedFilePath. The install check comes first, and setPackage limits the send
 * to WhatsApp. An ActivityNotFoundException is caught and ignored, so the tap then does nothing.
 */
package com.selnedex.photosketchmask;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Sends the saved picture to WhatsApp, only when it is installed.
 */
class DialogWhatsAppClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialogWhatsAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isWhatsAppInstalled()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.setPackage("com.whatsapp");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.savedFilePath)));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
}
