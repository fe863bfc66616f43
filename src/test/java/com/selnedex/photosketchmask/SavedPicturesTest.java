/*
 * Writes three solid-colour PNGs into the public Pictures "Photo Sketch" folder, then opens the
 * saved grid from the start screen's fourth slot and the pager from one of its cells. The test
 * checks that the grid lists the files in reverse listFiles order and that a tapped cell opens the
 * pager at that index. It checks that each delete in the pager removes the file and shrinks the
 * grid's adapter. After the last delete the grid shows its no-data text and the pager finishes.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Slot 4: the grid of saved pictures, paged and deleted in ImageActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedPicturesTest {
	@Test
	public void gridListsSavedPicturesAndFollowsDeletesDownToNoData() throws Exception {
		// Passes true, where the permission tests pass false, so slot 4 below starts the grid at
		// once and no request is left pending.
		StartScreen start = Jobs.start(true);
		// Leaves only the three files written below, which the counts of 3, 2 and 0 depend on.
		Jobs.clearSaved();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Sketch");
		dir.mkdirs();
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		for (int i = 0; i < colors.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			try (FileOutputStream out = new FileOutputStream(new File(dir, "sketch_" + i + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		List<String> listed = new ArrayList<>();
		// listFiles gives no fixed order, so the expected list comes from whatever it returns,
		// reversed, and is not sorted by name.
		for (File file : dir.listFiles())
			listed.add(file.getAbsolutePath());
		Collections.reverse(listed);

		start.appLayouts[3].performClick();
		Intent toGrid = shadowOf(start).getNextStartedActivity();
		SavedElement grid = Robolectric.buildActivity(SavedElement.class, toGrid).setup().get();
		// Equality checks the order as well as the paths, so index 1 here is the same file as grid
		// cell 1 and pager page 1.
		assertEquals(listed, grid.settings.savedImagePaths);
		assertEquals(3, grid.gridView.getAdapter().getCount());
		assertEquals(View.GONE, grid.noDataText.getVisibility());

		// Runs the pending main-thread work so the grid's child views exist before getChildAt(1).
		shadowOf(Looper.getMainLooper()).idle();
		grid.gridView.getChildAt(1).performClick();
		Intent toPages = shadowOf(grid).getNextStartedActivity();
		assertEquals(1, toPages.getIntExtra("INDEX", -1));
		ImageActivity pages = Robolectric.buildActivity(ImageActivity.class, toPages).setup().get();
		assertEquals(1, pages.viewPager.getCurrentItem());
		// Polls until the pager's first child page shows a drawable, so the delete below runs only
		// after an image has loaded.
		Jobs.waitFor(() -> ((ImageView) pages.viewPager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

		pages.deleteButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(listed.get(1)).exists());
		assertEquals(2, grid.gridView.getAdapter().getCount());
		// After deleting index 1 the list is [listed0, listed2] and the current page stays 1,
		// which now holds listed2.
		assertEquals(listed.get(2), grid.settings.savedImagePaths.get(pages.currentPage));

		pages.deleteButton.performClick();
		// Both clicks run before the looper is idled, so the second delete is issued before the
		// first one's posted work has run.
		pages.deleteButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Jobs.saved().length);
		assertEquals(View.GONE, grid.gridView.getVisibility());
		assertEquals(View.VISIBLE, grid.noDataText.getVisibility());
		assertTrue(pages.isFinishing());
	}
}
