/*
 * Covers pictures that arrive from the picker in awkward forms: a downloads document whose id is a
 * raw: path, and a content URI whose provider offers no _data column. The first must resolve to
 * the file path for the sketch screen and load in the crop screen. The second must let every
 * screen open without a path and do nothing: no spinner shows and no further screen starts. Both
 * tests go through Jobs.pick on one StartScreen, which can answer several picks in turn.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** What the picker hands on: download document ids, and pictures that have no readable path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickedPictureTest {
	/**
	 * The authority under which the document URI below is built and the provider is registered.
	 */
	static final String DOWNLOADS = "com.android.providers.downloads.documents";

	/** A provider whose rows have a name but no _data column, as some apps' providers do. */
	public static class NoDataProvider extends EditingJobsTest.MediaStoreWithPhoto {
		/**
		 * Inherits insert and the other stubs, but answers every query with only a display name,
		 * so no file path can be read.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
			cursor.addRow(new Object[] {"photo.png"});
			return cursor;
		}
	}

	@Test
	public void downloadsWithARawPathIdOpenInTheEffectAndCropScreens() throws Exception {
		File photo = Jobs.photo();
		// A ResolveInfo for this authority that answers the documents-provider intent lets
		// DocumentsContract.isDocumentUri treat the URI as a document.
		ResolveInfo downloads = new ResolveInfo();
		downloads.providerInfo = new ProviderInfo();
		downloads.providerInfo.authority = DOWNLOADS;
		StartScreen start = Jobs.start(true);
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(
				new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
		// The document id is raw: followed by the file's path.
		Uri document = DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:" + photo.getPath());

		Intent toSketch = Jobs.pick(start, start.sketchEffectButton, document);
		// The test expects the path extra to be the plain file path, without the raw: prefix.
		assertEquals(photo.getPath(), toSketch.getStringExtra("path"));

		// The crop screen is opened directly with the document URI as its data and must still load
		// a bitmap.
		SecondScreen crop = Robolectric.buildActivity(SecondScreen.class, new Intent().setData(document)).setup().get();
		Jobs.waitFor(() -> crop.loadedBitmap != null);
	}

	@Test
	public void aPictureWithoutAPathLeavesEveryScreenOpenAndEmpty() throws Exception {
		Robolectric.buildContentProvider(NoDataProvider.class).create("nodata");
		Uri picture = Uri.parse("content://nodata/1");
		StartScreen start = Jobs.start(true);
		Intent toSketch = Jobs.pick(start, start.sketchEffectButton, picture);
		assertEquals(SketchActivity.class.getName(), toSketch.getComponent().getClassName());
		// The picture has no path, yet StartScreen still moves on to SketchActivity, with the path
		// extra absent.
		assertNull(toSketch.getStringExtra("path"));
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, toSketch).setup().get();
		sketch.frameImages[1].performClick();
		// Tapping a filter with no photo must not start rendering, so the spinner stays hidden.
		assertEquals(View.GONE, sketch.progressBar.getVisibility());

		CustomScreen draw = Robolectric.buildActivity(CustomScreen.class,
				Jobs.pick(start, start.customMaskButton, picture)).setup().get();
		// Cancel comes first, then OK: with no stroke drawn, OK must refuse with the toast and
		// start nothing.
		draw.cancelButton.performClick();
		draw.okButton.performClick();
		assertEquals("Draw mask on Picture", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(draw).getNextStartedActivity());

		// Opened with an empty intent, the second editor must stay idle.
		MainActivity2 edit = Robolectric.buildActivity(MainActivity2.class, new Intent()).setup().get();
		assertEquals(View.GONE, edit.progressBar.getVisibility());

		Intent toCrop = Jobs.pick(start, start.sketchMaskButton, picture);
		SecondScreen crop = Robolectric.buildActivity(SecondScreen.class, toCrop).setup().get();
		// The crop screen's load must end with the spinner hidden and no bitmap, after which OK
		// starts nothing.
		Jobs.waitFor(() -> crop.progressBar.getVisibility() == View.GONE);
		assertNull(crop.loadedBitmap);
		crop.okButton.performClick();
		assertNull(shadowOf(crop).getNextStartedActivity());
	}
}
