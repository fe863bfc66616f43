/*
 * Runs the three editing jobs and the camera source end to end. Each job starts on StartScreen,
 * and each next activity is built from the intent the previous one started. Each test picks the
 * 400x300 red-and-blue photo, waits with Jobs.waitFor for background rendering to post back, then
 * saves and checks the single PNG written, pixel by pixel, against the in-memory bitmaps. The
 * helpers compare colours within a tolerance and predict the white veil laid over areas outside a
 * mask.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The three editing jobs and the camera as source, each run from StartScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditingJobsTest {
	File photo;

	@Before
	public void setUp() throws Exception {
		// Rewriting the photo and emptying the save folder before each test means savedPng sees
		// only the file that this test wrote.
		photo = Jobs.photo();
		Jobs.clearSaved();
	}

	static void assertColor(int expected, int actual) {
		// Each channel may differ by 3, which absorbs rounding from blending and the PNG round
		// trip; alpha is not compared.
		assertEquals(Color.red(expected), Color.red(actual), 3);
		assertEquals(Color.green(expected), Color.green(actual), 3);
		assertEquals(Color.blue(expected), Color.blue(actual), 3);
	}

	/** The photo under the trans_image veil: alpha 80 of white over it. */
	static void assertVeiled(int photoColor, int pixel) {
		// White at alpha 80 over a channel value c gives c * 175 / 255 + 80, since 255 - 80 = 175.
		// Red (255, 0, 0) becomes (255, 80, 80) and blue becomes (80, 80, 255). Green is fixed at
		// 80 because neither photo colour has any green.
		assertColor(Color.rgb(Color.red(photoColor) * 175 / 255 + 80, 80, Color.blue(photoColor) * 175 / 255 + 80), pixel);
	}

	static Bitmap savedPng(String prefix) {
		File[] saved = Jobs.saved();
		// Exactly one saved file is required, so a save that writes twice or not at all fails
		// here.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith(prefix));
		return BitmapFactory.decodeFile(saved[0].getPath());
	}

	@Test
	public void sketchMaskCropsThenSavesTheEffectCutByTheChosenShape() throws Exception {
		StartScreen start = Jobs.start(true);
		Intent toCrop = Jobs.pick(start, start.sketchMaskButton, photo);
		SecondScreen crop = Robolectric.buildActivity(SecondScreen.class, toCrop).setup().get();
		Jobs.waitFor(() -> crop.loadedBitmap != null);
		// Virtual time moves one second ahead so delayed work in the crop screen can run. The wait
		// then holds until the crop result is square.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Jobs.waitFor(() -> {
			Bitmap cut = crop.cropView.getCroppedBitmap();
			return cut != null && cut.getWidth() == cut.getHeight();
		});
		crop.okButton.performClick();
		Intent toEdit = shadowOf(crop).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toEdit.getComponent().getClassName());

		MainActivity edit = Robolectric.buildActivity(MainActivity.class, toEdit).setup().get();
		Jobs.waitFor(() -> edit.previewBitmap != null);
		// Picks the third picture item, switches to shape mode, then picks the fourth shape, which
		// the test expects to leave frameIndex at 3.
		edit.picItemImages[2].performClick();
		edit.shapeSketchButton.performClick();
		edit.sketchItemImages[3].performClick();
		// The wait ends only once the third effect bitmap exists and the progress bar is gone, so
		// the save below sees finished work.
		Jobs.waitFor(() -> edit.effectBitmaps[2] != null && edit.progressBar.getVisibility() == View.GONE);
		assertEquals(3, edit.frameIndex);
		edit.saveButton.performClick();

		Bitmap png = savedPng("sketch_mask_");
		// The saved image is expected to be a square of the frame size.
		assertEquals(edit.frameSize, png.getWidth());
		// Inside the shape the sketch shows as cut; outside it the veiled photo.
		int inside = -1, outside = -1;
		// Scans every seventh overlay pixel in row order, where index i maps to x = i % width and
		// y = i / width. The scan stops once it has an opaque point inside the shape and a
		// transparent point in the left third. If either is never found, its -1 gives x = -1,
		// getPixel throws, and the test fails.
		for (int i = 0; i < png.getWidth() * png.getHeight() && (inside < 0 || outside < 0); i += 7) {
			int alpha = Color.alpha(edit.overlayBitmap.getPixel(i % png.getWidth(), i / png.getWidth()));
			if (alpha == 255 && inside < 0)
				inside = i;
			// Keeping to the left third puts the outside point on the photo's red side, which the
			// veiled-red check below expects.
			if (alpha == 0 && outside < 0 && i % png.getWidth() < png.getWidth() / 3)
				outside = i;
		}
		int x = inside % png.getWidth(), y = inside / png.getWidth();
		// Inside the shape the saved pixel must equal the preview exactly, with no veil and no
		// tolerance.
		assertEquals(edit.previewBitmap.getPixel(x, y), png.getPixel(x, y));
		assertVeiled(Color.RED, png.getPixel(outside % png.getWidth(), outside / png.getWidth()));
		assertTrue(edit.saveDialog.isShowing());
		// The dialog's home button must return to StartScreen with CLEAR_TOP and close this
		// screen.
		edit.saveDialog.findViewById(R.id.home).performClick();
		Intent home = shadowOf(edit).getNextStartedActivity();
		assertEquals(StartScreen.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void sketchEffectBlendsTheFilterOverThePhotoBySliderAndSaves() throws Exception {
		StartScreen start = Jobs.start(true);
		Intent toSketch = Jobs.pick(start, start.sketchEffectButton, photo);
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, toSketch).setup().get();
		// Chooses the third filter; results are cached per index, so the wait watches index 2.
		sketch.frameImages[2].performClick();
		Jobs.waitFor(() -> sketch.cachedBitmaps[2] != null && sketch.progressBar.getVisibility() == View.GONE);
		// The test expects progress 50 to blend the filter and the photo evenly, as the checks
		// below show.
		sketch.alphaSeekBar.setProgress(50);
		sketch.saveButton.performClick();

		Bitmap png = savedPng("sketch_photo_");
		// Point (100, 150) lies in the red half, where the photo is (255, 0, 0). An even blend of
		// a filtered value f therefore gives red (f + 255) / 2 and blue f / 2; for example, a
		// filtered red of 101 becomes 178.
		int filtered = sketch.cachedBitmaps[2].getPixel(100, 150);
		int blended = png.getPixel(100, 150);
		assertNotEquals(filtered, blended);
		assertEquals((Color.red(filtered) + 255) / 2, Color.red(blended), 3);
		assertEquals(Color.blue(filtered) / 2, Color.blue(blended), 3);
	}

	@Test
	public void customMaskNeedsADrawnMaskThenSavesTheSketchSeenThroughIt() throws Exception {
		StartScreen start = Jobs.start(true);
		Intent toDraw = Jobs.pick(start, start.customMaskButton, photo);
		CustomScreen draw = Robolectric.buildActivity(CustomScreen.class, toDraw).setup().get();
		// Pressing OK before any stroke must show the toast and start nothing.
		draw.okButton.performClick();
		assertEquals("Draw mask on Picture", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(draw).getNextStartedActivity());

		long now = SystemClock.uptimeMillis();
		// Down, move and up make one finished stroke from (150, 250) to (250, 260) in the draw
		// view's coordinates.
		draw.drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 250, 0));
		draw.drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 260, 0));
		draw.drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 260, 0));
		draw.okButton.performClick();
		Intent toEdit = shadowOf(draw).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), toEdit.getComponent().getClassName());

		MainActivity2 edit = Robolectric.buildActivity(MainActivity2.class, toEdit).setup().get();
		// The first sketch renders when the screen opens; picking the second thumbnail renders
		// index 1, and the save uses that one.
		Jobs.waitFor(() -> edit.sketches[0] != null && edit.progressBar.getVisibility() == View.GONE);
		edit.thumbnails[1].performClick();
		Jobs.waitFor(() -> edit.sketches[1] != null && edit.progressBar.getVisibility() == View.GONE);
		edit.saveButton.performClick();

		Bitmap png = savedPng("custom_mask_");
		// Saved pixel (200, 255) is the midpoint of the stroke drawn above, so it must show the
		// sketch. It is mapped back to the 400x300 sketch by scaling each axis; with a 720x540
		// save, for example, it reads (111, 141).
		int sketched = edit.sketches[1].getPixel(200 * 400 / png.getWidth(), 255 * 300 / png.getHeight());
		assertColor(sketched, png.getPixel(200, 255));
		// x = 550 lies past half of any saved width under 1100, so this point maps onto the blue
		// half. Being off the stroke, it must be veiled.
		assertVeiled(Color.BLUE, png.getPixel(550, 400));
	}

	/** Android's media store as the camera leaves it: one row whose file holds the photo. */
	public static class MediaStoreWithPhoto extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; every query answers with this one path.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// An insert is answered with the given URI plus /1, which gives the camera an output
			// URI under this provider.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The single _data column holds the file path, which is looked up when the picture is
			// read back.
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoReachesTheChosenMode() throws Exception {
		MediaStoreWithPhoto.path = photo.getPath();
		// Registering under the real media store authority lets both the camera's output URI and
		// the later lookup reach this provider.
		Robolectric.buildContentProvider(MediaStoreWithPhoto.class).create(MediaStore.AUTHORITY);
		StartScreen start = Jobs.start(true);
		start.sketchEffectButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
		Intent capture = shadowOf(start).getNextStartedActivity();
		// The camera button starts a capture intent, and its output URI comes from an insert into
		// this provider.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(MediaStore.AUTHORITY, output.getAuthority());

		// The result carries no data intent, so the path must come from the provider's _data row
		// for the output URI.
		shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
		Intent toSketch = shadowOf(start).getNextStartedActivity();
		assertEquals(SketchActivity.class.getName(), toSketch.getComponent().getClassName());
		assertEquals(photo.getPath(), toSketch.getStringExtra("path"));
		SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, toSketch).setup().get();
		// The sketch screen loads the photo from that path, so (10, 10), in the red half, reads
		// red; the capture URI is kept as imageUri.
		assertEquals(Color.RED, sketch.originalBitmap.getPixel(10, 10));
		assertEquals(output, sketch.imageUri);
	}
}
