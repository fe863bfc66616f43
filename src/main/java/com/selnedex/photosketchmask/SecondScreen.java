/*
 * Lets the user pick a square region from the picture whose URI arrives as the starting intent's
 * data, then passes the crop on. onCreate reads the URI, sets up the views and starts
 * LoadImageTask. The task resolves the URI to a file path, decodes a downsampled bitmap no larger
 * than 612x816, applies the EXIF rotation and hands the result to the CropImageView on the UI
 * thread. Pressing OK stores the cropped bitmap in AppConfig.defaultBitmap and opens MainActivity;
 * back and cancel show an interstitial and finish.
 */
package com.selnedex.photosketchmask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetix.CropImageView;

import java.io.IOException;

public class SecondScreen extends Activity implements View.OnClickListener {
	/**
	 * Shares its result through the loadedBitmap field: doInBackground writes it off the UI
	 * thread, and onPostExecute reads it afterwards on the UI thread and swaps the spinner for the
	 * button bar.
	 */
	private class LoadImageTask extends AsyncTask<String, String, String> {
		private LoadImageTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			SecondScreen.this.loadedBitmap = SecondScreen.this
					.decodeSampledBitmap(SecondScreen.this.imageUri);
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			SecondScreen.this.progressBar.setVisibility(View.GONE);
			SecondScreen.this.bottomFrame.setVisibility(View.VISIBLE);
			SecondScreen.this.showBitmap(SecondScreen.this.loadedBitmap);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread inside execute() itself, before any background work.
			SecondScreen.this.bottomFrame.setVisibility(View.GONE);
			SecondScreen.this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	FrameLayout adBar;
	ImageView backButton;
	Button cancelButton;
	LinearLayout bottomFrame;
	FrameLayout imageFrame;
	boolean imageLoaded = false;
	Uri imageUri;
	Bitmap loadedBitmap;
	Button okButton;
	ProgressBar progressBar;
	ImageView rateButton;
	AppConfig settings = AppConfig.getInstance();
	FrameLayout topFrame;
	TextView titleText;
	CropImageView cropView;
	ImageView topDivider,bottomDivider,divider;

	/**
	 * Turns a picker URI into a filesystem path, or null. On API 19 and up, document URIs are
	 * handled by authority; other URIs fall back to a content query of the _data column or, for
	 * file URIs, to the path itself. A document URI from any other authority, or an
	 * external-storage one whose volume is not primary, ends at the final null.
	 */
	@SuppressLint("NewApi")
	private String getPathFromUri(Uri uri) {
		String selection = null;
		String[] selectionArgs = null;
		if (Build.VERSION.SDK_INT >= 19
				&& DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
			String docId;
			String[] split;
			String type;
			Uri contentUri = null;
			if (isExternalStorageDocument(uri)) {
				docId = DocumentsContract.getDocumentId(uri);
				// The document id has the form volume:relative path, so primary:DCIM/a.jpg gives
				// the external storage directory followed by /DCIM/a.jpg.
				split = docId.split(":");
				type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "/"
							+ split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				docId = DocumentsContract.getDocumentId(uri);
				// Newer providers give "raw:<path>" or "msf:<media id>" in place of a plain number.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				} else if (docId.startsWith("msf:")) {
					return getDataColumn(getApplicationContext(), MediaStore.Files.getContentUri("external"),
							"_id=?", new String[] { docId.substring(4) });
				}
				// Any other id is taken as a numeric row id and appended to the public downloads
				// URI; id 42, for example, is queried as row 42 there.
				contentUri = ContentUris.withAppendedId(Uri.parse(
						"content://downloads/public_downloads"),
						Long.valueOf(docId).longValue());
				return getDataColumn(getApplicationContext(), contentUri, null,
						null);
			} else if (isMediaDocument(uri)) {
				docId = DocumentsContract.getDocumentId(uri);
				// Ids look like image:123: the prefix picks the media table and 123 becomes the
				// _id selection argument.
				split = docId.split(":");
				type = split[0];
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				selectionArgs = new String[] { split[1] };
				return getDataColumn(getApplicationContext(), contentUri,
						selection, selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(getApplicationContext(), uri, null, null);

		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents"
				.equals(uri.getAuthority());
	}

	private boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	private boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.settings.showInterstitial(getApplicationContext(), true);
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			this.settings.showInterstitial(getApplicationContext(), true);
			finish();
		} else if (v == this.rateButton) {
			// Tries the market: scheme first and falls back to the store's web page when no app
			// handles that scheme.
			try {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
		}else if (v == this.cancelButton) {
			this.settings.showInterstitial(getApplicationContext(), true);
			finish();
		}else if (v == this.okButton) {
			// The cropped bitmap reaches MainActivity through the AppConfig instance rather than
			// through the intent.
			settings.defaultBitmap=cropView.getCroppedBitmap();
			// Without a loaded picture there is nothing to edit.
			if (settings.defaultBitmap == null)
				return;
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Read before the task starts, because doInBackground decodes from this field.
		this.imageUri = getIntent().getData();
		initViews();
		this.progressBar.setVisibility(View.VISIBLE);
		this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
		
		// Started after initViews because onPreExecute, run inside execute(), already touches
		// bottomFrame and progressBar.
		try {
			new LoadImageTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.settings.loadBanner(this, this.adBar);
		this.settings.showInterstitial(getApplicationContext(), true);
	}

	private void initViews() {
		this.topFrame = (FrameLayout) findViewById(R.id.top_frame);
		this.backButton = (ImageView) findViewById(R.id.back);
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.rateButton = (ImageView) findViewById(R.id.rate);
		this.imageFrame = (FrameLayout) findViewById(R.id.image_frame);
		this.cropView = (CropImageView) findViewById(R.id.image);
		this.adBar = (FrameLayout) findViewById(R.id.adbar);

		this.bottomFrame = (LinearLayout) findViewById(R.id.bottom_frame);
		this.cancelButton = (Button) findViewById(R.id.cancel);
		this.divider = (ImageView) findViewById(R.id.line);
		this.okButton = (Button) findViewById(R.id.ok);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		topDivider=(ImageView) findViewById(R.id.line1);
		bottomDivider=(ImageView) findViewById(R.id.line2);

		// Sizes scale from a 720x1280 reference: on a 1080x1920 screen the bars are 150 px high,
		// the back and rate buttons 105 px, and their side margins 30 px.
		int topHeight = (this.settings.screenHeight * 100) / 1280;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
		this.topFrame.setLayoutParams(lp);
		// One params object serves both bars, so they get the same height.
		this.bottomFrame.setLayoutParams(lp);

		int backBtnWidth = (this.settings.screenHeight * 70) / 1280;
		FrameLayout.LayoutParams headerLp = new FrameLayout.LayoutParams(
				backBtnWidth, backBtnWidth, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		headerLp.leftMargin = (this.settings.screenWidth * 20) / 720;
		this.backButton.setLayoutParams(headerLp);
		headerLp = new FrameLayout.LayoutParams(backBtnWidth, backBtnWidth, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		headerLp.rightMargin = (this.settings.screenWidth * 20) / 720;

		this.rateButton.setLayoutParams(headerLp);

		// The vertical divider between the two buttons is 4/720 of the screen width thick; the two
		// horizontal lines below share one params object.
		LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
				(this.settings.screenWidth * 4) / 720, LinearLayout.LayoutParams.MATCH_PARENT);
		this.divider.setLayoutParams(dividerLp);
		dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(this.settings.screenWidth * 4) / 720);
		topDivider.setLayoutParams(dividerLp);
		bottomDivider.setLayoutParams(dividerLp);

		headerLp = new FrameLayout.LayoutParams(
				(this.settings.screenWidth * 70) / 720, (this.settings.screenWidth * 70) / 720, Gravity.CENTER);
		this.progressBar.setLayoutParams(headerLp);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int margin=(settings.screenWidth*15)/720;
		imageParams.rightMargin = margin;
		imageParams.leftMargin = margin;
		imageParams.bottomMargin = margin;
		imageParams.topMargin = margin;
		this.imageFrame.setLayoutParams(imageParams);
		
		int pf=(settings.screenWidth*25)/720;
		cropView.setPadding(pf, pf, pf,pf);

		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 50) / 720);
		this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 40) / 720);
		this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 40) / 720);

		this.backButton.setOnClickListener(this);
		this.rateButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		this.rateButton.setVisibility(View.GONE);
	}

	/**
	 * A null bitmap, as when decoding found no picture, leaves the crop view empty.
	 */
	private void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				this.cropView.setImageBitmap(bitmap);
				this.progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works in passes: it reads only the bounds, then decodes the pixels with a sample size, then
	 * stretches the result onto a bitmap of the exact target size and rotates it by the EXIF
	 * orientation.
	 */
	private Bitmap decodeSampledBitmap(Uri uri) {

		String imagePath = getPathFromUri(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		if (options.outWidth <= 0) {
			// No readable picture at that path: the crop view stays empty.
			return null;
		}
		int dstHeight = options.outHeight;
		int dstWidth = options.outWidth;
		float ratio = (float) dstWidth / dstHeight;
		// Fit the target size into 612x816
		if (dstHeight > 816.0f || dstWidth > 612.0f) {
			// Worked cases: a 4000x3000 landscape picture has ratio 1.33, so its width is clamped
			// to 612 and its height becomes 612 / 4000 * 3000 = 459. A 1000x3000 portrait picture
			// (ratio 0.33) gets 272x816, and an exact 3:4 picture becomes 612x816. Pictures within
			// both limits keep their size.
			if (ratio < 0.75f) {
				dstWidth = (int) ((816.0f / dstHeight) * dstWidth);
				dstHeight = 816;
			} else if (ratio > 0.75f) {
				dstHeight = (int) ((612.0f / dstWidth) * dstHeight);
				dstWidth = 612;
			} else {
				dstWidth = 612;
				dstHeight = 816;
			}
		}
		// For the 4000x3000 case this returns 7; see calculateInSampleSize.
		options.inSampleSize = calculateInSampleSize(options, dstWidth,
				dstHeight);
		options.inJustDecodeBounds = false;

		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16384];
		Bitmap unscaledBitmap = null;
		try {
			unscaledBitmap = BitmapFactory.decodeFile(imagePath, options);
		} catch (OutOfMemoryError ex1) {
			ex1.printStackTrace();
		}
		Bitmap scaledBitmap = null;
		try {
			scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError ex1) {
			ex1.printStackTrace();
		}
		Canvas canvas = new Canvas(scaledBitmap);
		// After the second decode, options.outWidth and outHeight hold the sampled bitmap's size,
		// so these ratios stretch it to exactly dstWidth by dstHeight.
		float ratioX = dstWidth / (float) options.outWidth;
		float ratioY = dstHeight / (float) options.outHeight;
		float middleX = dstWidth / 2.0f;
		float middleY = dstHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
		canvas.setMatrix(scaleMatrix);
		// The bitmap is drawn centred on the canvas middle, and the matrix scales around that same
		// point, so the scaled image covers the whole canvas.
		canvas.drawBitmap(unscaledBitmap, middleX - (unscaledBitmap.getWidth() / 2),
				middleY - (unscaledBitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imagePath);

			// Only orientations 6, 3 and 8 rotate, by 90, 180 and 270 degrees; any other value,
			// including a missing tag read as 0, keeps the identity matrix. For 6 and 8, width and
			// height swap, so 612x459 becomes 459x612.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return scaledBitmap;
	}

	/**
	 * Returns the _data value of the first matching row, or null when the query yields no cursor
	 * or no rows, or throws anything; the cursor is closed on every path.
	 */
	private String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = new String[] { "_data" };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				String str = cursor.getString(cursor
						.getColumnIndexOrThrow(column));
				cursor.close();
				return str;
			}
			if (cursor == null) {
				return null;
			}
			cursor.close();
			return null;
		} catch (Throwable e) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Takes the smaller of the rounded height and width ratios, then raises it until the sampled
	 * pixel count is at most twice the target's. For a 4000x3000 source and a 612x459 target both
	 * ratios round to 7, and 12,000,000 / 49 is about 244,900, under the cap of 612 * 459 * 2 =
	 * 561,816, so 7 is returned.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			inSampleSize = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			if (inSampleSize >= widthRatio) {
				inSampleSize = widthRatio;
			}
		}
		// A source no larger than the target keeps 1, since its pixel count is already under the
		// cap.
		float totalPixels = width * height;
		float totalReqPixelsCap = reqWidth * reqHeight * 2;
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}
		return inSampleSize;
	}
}
