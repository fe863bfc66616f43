/*
 * Checks the rules the editing screens share. Switching between frame and shape modes resets the
 * frame list, and a nearly square portrait photo is sized by the screen width. The save dialog's
 * buttons share, send to one app only when it is installed, open the store page, and close.
 * Screens are opened directly, with intents built by open or with bitmaps placed on the AppConfig
 * singleton, rather than through StartScreen.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The rules the editing screens rest on: the frame list's mode switch and the save dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorRulesTest {
	@Test
	public void modeSwitchRestartsTheFrameList() throws Exception {
		// A green 300x300 crop goes into AppConfig's defaultBitmap, which MainActivity is expected
		// to use when opened with no intent extras.
		Bitmap crop = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		crop.eraseColor(Color.GREEN);
		AppConfig.getInstance().defaultBitmap = crop;
		MainActivity edit = Robolectric.buildActivity(MainActivity.class).setup().get();
		Jobs.waitFor(() -> edit.previewBitmap != null);
		// The sixth frame is picked, which shows its hand hint, and the list is scrolled so a
		// reset also shows up in the scroll offset.
		edit.sketchItemImages[5].performClick();
		assertEquals(5, edit.frameIndex);
		assertEquals(View.VISIBLE, edit.handImage.getVisibility());
		edit.picScrollView.scrollTo(400, 0);

		edit.shapeSketchButton.performClick();
		// Idling runs the work that the mode switch posts to the main thread before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, edit.frameIndex);
		// After the reset only the first item carries the selection background.
		assertNotNull(edit.sketchItemSelects[0].getBackground());
		assertNull(edit.sketchItemSelects[5].getBackground());
		assertEquals(0, edit.picScrollView.getScrollX());
		assertEquals(View.GONE, edit.handImage.getVisibility());

		edit.sketchItemImages[2].performClick();
		// Pressing the button of the mode already shown changes nothing, so index 2 stays. Only a
		// real switch back to frames resets the index to 0 and shows the hand again.
		edit.shapeSketchButton.performClick();
		assertEquals(2, edit.frameIndex);
		edit.sketchFrameButton.performClick();
		assertEquals(0, edit.frameIndex);
		assertEquals(View.VISIBLE, edit.handImage.getVisibility());
	}

	static Intent open(File photo) {
		// These are the extras the editing screens read: a file path, orientation 0 so nothing is
		// turned, and the file URI as a string.
		return new Intent().putExtra("path", photo.getPath()).putExtra("orientation", 0)
				.putExtra("imageUri", Uri.fromFile(photo).toString());
	}

	@Test
	public void aPortraitPhotoBarelyTallerThanWideFitsTheScreenWidth() throws Exception {
		// 300x310 is taller than wide by only 10 pixels.
		Bitmap portrait = Bitmap.createBitmap(300, 310, Bitmap.Config.ARGB_8888);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			portrait.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CustomScreen draw = Robolectric.buildActivity(CustomScreen.class, open(photo)).setup().get();
		// The width is fitted to 690 and the height follows the photo's ratio: 690 * 310 / 300 =
		// 713.
		assertEquals(690, draw.drawFrame.getLayoutParams().width);
		assertEquals(713, draw.drawFrame.getLayoutParams().height);
		// The mask is sized to the frame, 690x713, before MainActivity2 opens, and that screen is
		// expected to size its photo frame the same way.
		AppConfig.getInstance().maskBitmap = Bitmap.createBitmap(690, 713, Bitmap.Config.ARGB_8888);
		MainActivity2 edit = Robolectric.buildActivity(MainActivity2.class, open(photo)).setup().get();
		assertEquals(690, edit.photoFrame.getLayoutParams().width);
		assertEquals(713, edit.photoFrame.getLayoutParams().height);
	}

	@Test
	public void saveDialogSharesSendsToWhatsAppOnlyWhenInstalledRatesAndCloses() throws Exception {
		File photo = Jobs.photo();
		Jobs.clearSaved();
		// Opened straight from the intent, so no filter has run yet.
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, open(photo)).setup().get();
		// Save before any filter has nothing to write.
		sketch.saveButton.performClick();
		assertEquals(0, Jobs.saved().length);
		assertNull(sketch.saveDialog);
		sketch.frameImages[1].performClick();
		// The second filter renders in the background, so the wait covers both the cached bitmap
		// and the spinner going away.
		Jobs.waitFor(() -> sketch.cachedBitmaps[1] != null && sketch.progressBar.getVisibility() == View.GONE);
		sketch.saveButton.performClick();
		assertTrue(sketch.saveDialog.isShowing());
		// The dialog's preview image is filled in after the dialog appears, so the test waits for
		// it before checking the spinner.
		Jobs.waitFor(() -> sketch.dialogImage.getDrawable() != null);
		assertEquals(View.GONE, sketch.dialogProgressBar.getVisibility());
		// The single saved file's URI is what both share and send must carry.
		Uri saved = Uri.fromFile(Jobs.saved()[0]);

		sketch.saveDialog.findViewById(R.id.share_btn).performClick();
		// Share starts a chooser, so the actual send intent is found inside it under EXTRA_INTENT.
		Intent share = shadowOf(sketch).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));

		sketch.saveDialog.findViewById(R.id.whatsapp_btn).performClick();
		// While the package is not installed, the button starts nothing.
		assertNull(shadowOf(sketch).getNextStartedActivity());
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Installing a package named com.whatsapp through the shadow package manager makes the
		// same button start an intent aimed at that package.
		shadowOf(sketch.getPackageManager()).installPackage(whatsApp);
		sketch.saveDialog.findViewById(R.id.whatsapp_btn).performClick();
		Intent send = shadowOf(sketch).getNextStartedActivity();
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

		sketch.saveDialog.findViewById(R.id.rate_btn).performClick();
		// The rate button opens the store page for this app's own package name.
		assertEquals("market://details?id=" + sketch.getPackageName(),
				shadowOf(sketch).getNextStartedActivity().getDataString());

		sketch.saveDialog.findViewById(R.id.close).performClick();
		assertFalse(sketch.saveDialog.isShowing());
		// Close both dismisses the dialog and finishes the screen.
		assertTrue(sketch.isFinishing());
	}
}
