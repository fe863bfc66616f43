/*
 * Shared steps for the editing-job tests: writing the test photo, starting StartScreen with
 * storage granted, answering the gallery picker, polling for background work, and listing what was
 * saved. pick drives StartScreen's own flow of mode button, choice dialog and picker result, and
 * hands back the intent for the next screen. saved and clearSaved work on the folder that saving
 * writes to, which start makes reachable by reporting external storage as mounted.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the user and Android do around the jobs: the photo, the grants, the picker's answer. */
final class Jobs {
	/**
	 * Both storage permissions, which start grants together.
	 */
	static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"};

	/** A 400x300 photo: red left half, blue right half. */
	static File photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Fills the canvas red, then clips to the right half, x 200 to 400, and fills that blue,
		// so x below 200 stays red.
		canvas.drawColor(Color.RED);
		canvas.clipRect(200, 0, 400, 300);
		canvas.drawColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static StartScreen start(boolean granted) {
		// External storage is marked mounted before the screen starts, so checks on it pass during
		// the test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		if (granted)
			shadowOf(app).grantPermissions(STORAGE);
		return Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	/** Taps a mode button, then Gallery, and answers the picker with the picture; the next screen's intent. */
	static Intent pick(StartScreen screen, View modeButton, File photo) {
		return pick(screen, modeButton, Uri.fromFile(photo));
	}

	static Intent pick(StartScreen screen, View modeButton, Uri picked) {
		modeButton.performClick();
		// The mode button opens a choice dialog, and the newest dialog is the one just shown.
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.gallery_btn).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// Returning RESULT_OK with the picture as data answers the picker; StartScreen then starts
		// the next screen, and that intent is returned.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Runs main-thread work until the condition holds, for background work that posts back. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 600 rounds, each a 50 ms real sleep plus a main looper idle, about 30
		// seconds in all, so background threads can finish and their posted results can run.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so a timeout fails as an assertion
		// rather than passing silently.
		assertTrue(condition.getAsBoolean());
	}

	static File[] saved() {
		// The Photo Sketch folder under the public pictures directory, where saved images are
		// expected.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Sketch");
		File[] files = dir.listFiles();
		// listFiles returns null when the folder does not exist, as before the first save, so an
		// empty array is returned instead.
		return files == null ? new File[0] : files;
	}

	static void clearSaved() {
		for (File file : saved())
			file.delete();
	}
}
