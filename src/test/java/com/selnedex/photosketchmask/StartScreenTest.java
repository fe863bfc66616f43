/*
 * Drives StartScreen through Jobs.start, whose flag decides whether storage permission is already
 * held. One test walks the back-press exit dialog through rate, later and exit. Another clicks
 * slots 0, 1 and 4 for a store link, a share chooser and the more-apps dialog. The last checks
 * that a storage request answered with any denial starts nothing, while a full grant resumes
 * whichever action asked: the choose dialog or the saved grid.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's dialogs and slots, and the storage permission its jobs wait for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenTest {
	/**
	 * Every rate or app link expected here is this prefix plus a package name.
	 */
	static final String STORE = "market://details?id=";

	@Test
	public void exitDialogExitsRatesOrWaits() {
		StartScreen screen = Jobs.start(true);
		// Back opens the exit dialog rather than finishing the screen.
		screen.onBackPressed();
		assertTrue(screen.exitDialog.isShowing());
		screen.rateText.performClick();
		assertEquals(STORE + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
		// Later only closes the dialog; the screen keeps running, unlike after exit below.
		screen.exitDialog.findViewById(R.id.later).performClick();
		assertFalse(screen.exitDialog.isShowing());
		assertFalse(screen.isFinishing());

		screen.onBackPressed();
		screen.exitDialog.findViewById(R.id.exit).performClick();
		assertFalse(screen.exitDialog.isShowing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void slotsRateShareAndListMoreApps() {
		StartScreen screen = Jobs.start(true);
		screen.appLayouts[0].performClick();
		assertEquals(STORE + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

		screen.appLayouts[1].performClick();
		// Slot 1 starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Only the end is compared, so the share text may carry any words, and either link scheme,
		// before the package name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + screen.getPackageName()));

		screen.appLayouts[4].performClick();
		assertTrue(screen.appDialog.isShowing());
		// The third entry of the more-apps dialog, whose label has a line break, must link to
		// com.example.photoeffect3d.
		assertEquals("3D Photo\nEffect", screen.dialogAppTexts[2].getText().toString());
		screen.dialogAppLayouts[2].performClick();
		assertEquals(STORE + "com.example.photoeffect3d", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.appDialog.findViewById(R.id.close).performClick();
		assertFalse(screen.appDialog.isShowing());
	}

	@Test
	public void deniedPermissionDoesNothingAndAGrantResumesThePendingAction() {
		StartScreen screen = Jobs.start(false);
		screen.customMaskButton.performClick();
		// Without permission the click shows no dialog and only asks for storage.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Jobs.STORAGE[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; one denial among the two is enough to
		// start nothing.
		screen.onRequestPermissionsResult(0, Jobs.STORAGE, new int[] {0, -1});
		assertNull(ShadowDialog.getLatestDialog());

		screen.onRequestPermissionsResult(0, Jobs.STORAGE, new int[] {0, 0});
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		// The grant replays the pending click, which leaves selectedOption at 2.
		assertEquals(2, screen.selectedOption);
		choose.findViewById(R.id.close).performClick();
		assertFalse(choose.isShowing());

		// Slot 4 asks on a screen with no request pending, as the system answers one at a time.
		StartScreen again = Jobs.start(false);
		again.appLayouts[3].performClick();
		// 1 is the pending action that slot 4 records; the grant below must turn it into the start
		// of SavedElement.
		assertEquals(1, again.pendingAction);
		again.onRequestPermissionsResult(0, Jobs.STORAGE, new int[] {0, 0});
		assertEquals(SavedElement.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
