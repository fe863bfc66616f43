package com.selnedex.photosketchmask;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

class StartScreenGalleryClickListener implements View.OnClickListener {

	final StartScreen screen;

	StartScreenGalleryClickListener(StartScreen startScreen) {
		this.screen = startScreen;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !Environment.getExternalStorageState()
						.equals(Environment.MEDIA_CHECKING)) {
			Intent photoPickerIntent = new Intent(
					Intent.ACTION_GET_CONTENT);
			photoPickerIntent.setType("image/*");
			this.screen.startActivityForResult(photoPickerIntent, this.screen.galleryRequestCode);
		}

		// This runs even when storage was unavailable and no picker started, so the dialog still
		// closes.
		if (this.screen.chooseDialog != null
				&& this.screen.chooseDialog.isShowing()) {
			this.screen.chooseDialog.dismiss();
		}
	}

}
