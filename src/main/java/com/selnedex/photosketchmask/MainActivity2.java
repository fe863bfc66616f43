/*
 * Shows a decoded photo under one of thirteen sketch filters and saves the composed frame as a
 * PNG. Each filter is rendered once on a background task and cached in sketches by index. The task
 * then calls applyFilter again, which layers the cached result, cuts it with the shared mask
 * bitmap from settings and shows it in cuttImage. A slider sets the alpha of an overlay's
 * background. Saving draws photoFrame into a file under Pictures, asks the media scanner to index
 * it and opens a reusable dialog for preview, sharing, rating or leaving.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.decode.BitmapDecoder;
import app.filter.BitmapConverter;
import app.filter.ImageFilters;
import app.filter.MaskBitmapLoader;
import app.image.loader.Loading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity2 extends Activity implements View.OnClickListener {

	LinearLayout mainLinear;
	ImageView backButton;
	ImageView saveButton;
	FrameLayout photoFrame, adBar;
	ImageView selectedImage, cuttImage, transImage;
	ProgressBar progressBar;
	Handler handler;
	FrameLayout[] frameViews;
	ImageView[] thumbnails, selectIcons;
	SeekBar alphaSeekBar;
	HorizontalScrollView filterScroll;
	LinearLayout scrollLinear;
	Dialog saveDialog;
	ImageView dialogImage;
	ProgressBar dialogProgress;
	FrameLayout dialogAdBar;
	Bitmap thumbBitmap;
	Bitmap previewBitmap;
	/**
	 * Shared configuration that supplies screenWidth, screenHeight, maskBitmap, defaultBitmap and
	 * the ad calls used throughout this activity.
	 */
	AppConfig settings = AppConfig.getInstance();
	/**
	 * Path of the last PNG written by saveView; the dialog preview and the share and WhatsApp
	 * intents all read it, so it has to be assigned before showSaveDialog runs.
	 */
	String savedPath;
	Bitmap sourceBitmap;
	Bitmap maskBitmap;
	
	/**
	 * Must equal the number of filter branches in renderFilter (indices 0 to 12) and the pic1 to
	 * pic13 drawables; it also sizes sketches and the thumbnail arrays.
	 */
	int filterCount = 13;
	/**
	 * Index of the chosen filter, starting at 0 to match the icon marked in onCreate; FilterTask
	 * and applyFilter both read it.
	 */
	int selected = 0;
	/**
	 * Render cache by filter index, where a null slot means not rendered yet; entries stay for the
	 * activity's lifetime. Its length comes from filterCount at field initialisation, so
	 * filterCount has to be declared above it.
	 */
	Bitmap[] sketches = new Bitmap[filterCount];
	/**
	 * One listener instance shared by every thumbnail ImageView built in inflateThumbnails.
	 */
	View.OnClickListener frameselect = new ThumbnailClickListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit2);
		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		settings.showInterstitial(getApplicationContext(), true);
		handler = new Handler();
		initViews();
		progressBar.setVisibility(View.GONE);

		// A missing extra or a failed decode is only logged. sourceBitmap then stays null,
		// photoFrame keeps its layout size and no filter is rendered.
		try {
			Bundle b = getIntent().getExtras();
			String path = b.getString("path");
			int orientation = b.getInt("orientation");
			sourceBitmap = BitmapDecoder.decode(this, path, orientation);
			selectedImage.setImageBitmap(sourceBitmap);
			progressBar.setVisibility(View.GONE);
			// Sizes photoFrame to the photo's aspect ratio; reached only when the decode above did
			// not throw.
			fitPreview(sourceBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.loadBanner(this, adBar);
		// Marks the first thumbnail to match selected = 0; applyFilter then starts the first
		// render, or returns at once when sourceBitmap is null.
		selectIcons[0].setBackgroundResource(R.drawable.selected);
		applyFilter();
	}

	/** called from onCreate() */
	private void initViews() {
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		backButton = (ImageView) findViewById(R.id.back_btn);
		saveButton = (ImageView) findViewById(R.id.save_btn);
		photoFrame = (FrameLayout) findViewById(R.id.photo_frame);
		adBar = (FrameLayout) findViewById(R.id.adbar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		selectedImage = (ImageView) findViewById(R.id.selected_image);
		cuttImage = (ImageView) findViewById(R.id.cutt_image);
		transImage = (ImageView) findViewById(R.id.trans_image);
		alphaSeekBar = (SeekBar) findViewById(R.id.seekBarAlpha);
		filterScroll = (HorizontalScrollView) findViewById(R.id.horizontalview);
		scrollLinear = (LinearLayout) findViewById(R.id.linear_scroll);
		layoutViews();
		inflateThumbnails();
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// getBackground() must not be null here, so trans_image needs a background drawable in the
		// layout.
		transImage.getBackground().setAlpha(80);
		// The slider starts where alpha 80 sits on its 0..100 scale, so the two agree.
		alphaSeekBar.setProgress(80 * 100 / 255);
		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Maps slider 0..100 back to alpha 0..255 with truncation: progress 31 gives (int)
				// 79.05 = 79, and progress 100 gives 255.
				int a = (int) (progress * 255f / 100f);
				transImage.getBackground().setAlpha(a);

			}
		});
	}

	/** called from initViews() */
	private void layoutViews() {

		// Sizes are fractions of a 720 by 1280 reference applied to the real screen: on a
		// 1920-pixel-tall screen the filter strip is 130 * 1920 / 1280 = 195 px high.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(130 * settings.screenHeight) / 1280);
		filterScroll.setLayoutParams(llp);

		// Back and save share one square size, 90 * 1920 / 1280 = 135 px on a 1920-pixel-tall
		// screen, with 7 * 1920 / 1280 = 10 px margins after integer truncation.
		int backButtonSize = (90 * settings.screenHeight) / 1280;
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				backButtonSize, backButtonSize, Gravity.TOP | Gravity.LEFT);
		flp.topMargin = flp.leftMargin = (7 * settings.screenHeight)
				/ 1280;
		backButton.setLayoutParams(flp);
		flp = new FrameLayout.LayoutParams(backButtonSize, backButtonSize,
				Gravity.RIGHT | Gravity.TOP);
		flp.topMargin = flp.rightMargin = (7 * settings.screenHeight)
				/ 1280;
		saveButton.setLayoutParams(flp);

		// The spinner scales with width instead: 120 * 1080 / 720 = 180 px on a 1080-pixel-wide
		// screen.
		int pbs = (120 * settings.screenWidth) / 720;
		flp = new FrameLayout.LayoutParams(pbs, pbs, Gravity.CENTER);
		progressBar.setLayoutParams(flp);

		// The slider spans 710 / 720 of the screen width, e.g. 1065 px on a 1080-pixel-wide
		// screen.
		flp = new FrameLayout.LayoutParams(
				(710 * settings.screenWidth) / 720,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		flp.topMargin = flp.bottomMargin = (10 * settings.screenHeight)
				/ 1280;
		alphaSeekBar.setLayoutParams(flp);
		alphaSeekBar.setPadding((30 * settings.screenWidth) / 720,
				0, (30 * settings.screenWidth) / 720, 0);
	}

	@Override
	public void onClick(View v) {
		// Both buttons show the interstitial through settings first; back then closes this
		// activity without saving anything.
		if (v == backButton) {
			settings.showInterstitial(getApplicationContext(), true);
			finish();
		} else if (v == saveButton) {
			settings.showInterstitial(getApplicationContext(), true);
			saveView(photoFrame);
		}
	}

	/** saves the view */

	private void saveView(View view) {
		progressBar.setVisibility(View.GONE);
		Bitmap bitmap;
		// photoFrame must already be laid out, because createBitmap throws for a zero width or
		// height; draw() then paints the frame and its visible children at their on-screen pixel
		// size.
		bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		File picturesDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Files go to a "Photo Sketch" folder under the public Pictures directory; mkdirs also
		// creates missing parents, and a directory that still cannot be made shows up as
		// FileNotFoundException below.
		File directory = new File(picturesDirectory, "Photo Sketch");
		if (!directory.exists())
			directory.mkdirs();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();

		// The timestamp only has one-second resolution, so two saves within the same second get
		// the same path and the later write replaces the earlier file.
		String filename = "custom_mask_" + formatter.format(now) + ".png";
		savedPath = directory.getPath() + File.separator + filename;
		// Try-with-resources closes the stream on every path; on either write failure the method
		// returns before the scan and the dialog, with savedPath already pointing at the unwritten
		// file.
		try (FileOutputStream fos = new FileOutputStream(savedPath)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// From API 19 only the new file is scanned; older versions get a media-mounted
			// broadcast for the whole Pictures directory. Any exception here is only logged and
			// the dialog still opens.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent mediascan = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(savedPath));
				mediascan.setData(contentUri);
				sendBroadcast(mediascan);

			} else {
				Uri photoUri = Uri
						.parse("file://"
								+ Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, photoUri));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		showSaveDialog();
	}

	/** called from saveView() */
	private void showSaveDialog() {
		// The dialog and its views are built on the first save only; later saves reuse them and
		// just refresh the banner and the preview below.
		if (saveDialog == null) {
			saveDialog = new Dialog(this, R.style.Theme_Transparent);
			saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveDialog.setContentView(R.layout.save_dialog);
			saveDialog.setCancelable(false);
			LinearLayout mainLinear = (LinearLayout) saveDialog
					.findViewById(R.id.main_linear);
			FrameLayout topLinear = (FrameLayout) saveDialog
					.findViewById(R.id.top_linear);
			ImageView home = (ImageView) saveDialog.findViewById(R.id.home);
			TextView title = (TextView) saveDialog.findViewById(R.id.title);
			ImageView close = (ImageView) saveDialog.findViewById(R.id.close);
			FrameLayout imageFrame = (FrameLayout) saveDialog
					.findViewById(R.id.image_frame);
			dialogImage = (ImageView) saveDialog.findViewById(R.id.image);
			dialogProgress = (ProgressBar) saveDialog
					.findViewById(R.id.progressBar1);
			dialogAdBar = (FrameLayout) saveDialog.findViewById(R.id.adbar);
			LinearLayout buttonLinear = (LinearLayout) saveDialog
					.findViewById(R.id.button_linear);
			LinearLayout whatsappButton = (LinearLayout) saveDialog
					.findViewById(R.id.whatsapp_btn);
			ImageView whatsappIcon = (ImageView) saveDialog
					.findViewById(R.id.whatsappicon);
			TextView whatsappText = (TextView) saveDialog
					.findViewById(R.id.whatsapptext);
			LinearLayout shareButton = (LinearLayout) saveDialog
					.findViewById(R.id.share_btn);
			ImageView shareIcon = (ImageView) saveDialog
					.findViewById(R.id.shareicon);
			TextView shareText = (TextView) saveDialog
					.findViewById(R.id.sharetext);
			LinearLayout rateButton = (LinearLayout) saveDialog
					.findViewById(R.id.rate_btn);
			ImageView rateIcon = (ImageView) saveDialog
					.findViewById(R.id.rateicon);
			TextView rateText = (TextView) saveDialog
					.findViewById(R.id.ratetext);
			title.setPadding((15 * settings.screenWidth) / 720, 0,
					0, 0);
			int h = (100 * settings.screenHeight) / 1280;
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, h);
			topLinear.setLayoutParams(llp);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLinear.setLayoutParams(llp);
			buttonLinear.setPadding(0, (15 * settings.screenHeight)
					/ 1280, 0, (25 * settings.screenHeight)
					/ 1280);
			// This one LayoutParams object is shared by all three icons, so changing it resizes
			// each of them; e.g. 80 * 1080 / 720 = 120 px squares on a 1080-pixel-wide screen.
			int icons = (80 * settings.screenWidth) / 720;
			llp = new LinearLayout.LayoutParams(icons, icons);
			llp.bottomMargin = (5 * settings.screenWidth) / 720;
			whatsappIcon.setLayoutParams(llp);
			shareIcon.setLayoutParams(llp);
			rateIcon.setLayoutParams(llp);
			// The preview area is a square as wide as the screen.
			llp = new LinearLayout.LayoutParams(settings.screenWidth, settings.screenWidth);
			imageFrame.setLayoutParams(llp);
			FrameLayout.LayoutParams flp;
			icons = (80 * settings.screenHeight) / 1280;
			flp = new FrameLayout.LayoutParams(icons, icons, Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
			flp.rightMargin = (15 * settings.screenWidth) / 720;
			close.setLayoutParams(flp);
			icons = (90 * settings.screenHeight) / 1280;
			flp = new FrameLayout.LayoutParams(icons, icons, Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			flp.leftMargin = (15 * settings.screenWidth) / 720;
			home.setLayoutParams(flp);
			flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainLinear.setLayoutParams(flp);
			flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			dialogImage.setLayoutParams(flp);
			int spinnerSize = settings.screenWidth / 10;
			flp = new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER);
			dialogProgress.setLayoutParams(flp);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaledSize(40));
			whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaledSize(27));
			shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaledSize(30));
			rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaledSize(30));
			rateButton.setOnClickListener(rate());
			// The dialog is not cancelable, so close and home are the only ways out of it; close
			// also ends this activity.
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveDialog.dismiss();
					finish();
				}
			});
			home.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),StartScreen.class);
					// CLEAR_TOP clears the activities above an existing StartScreen in the task
					// instead of stacking a new one on top.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					saveDialog.dismiss();
					startActivity(i);
					finish();
				}
			});
			whatsappButton
					.setOnClickListener(new WhatsAppClickHandler());
			shareButton
					.setOnClickListener(new ShareOnClickListener());

		}
		// Empties the ad bar on every showing, so the banner load starts from an empty container.
		dialogAdBar.removeAllViews();
		settings.loadBanner(this, dialogAdBar);
		progressBar.setVisibility(View.GONE);
		// The dialog spinner is made visible before the PNG at savedPath is loaded into the
		// preview image.
		dialogProgress.setVisibility(View.VISIBLE);
		Loading.with(getApplicationContext()).load(new File(savedPath))
				.into(dialogImage, new LoadProgressCallback(this));
		if (saveDialog != null && !saveDialog.isShowing())
			saveDialog.show();
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the WhatsApp package is absent, which turns
	 * into false.
	 */
	final boolean isWhatsAppInstalled() {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * The hardware back key is ignored; backButton and the save dialog's close and home actions
	 * are the ways to leave.
	 */
	@Override
	public void onBackPressed() {
	}

	private class ShareOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		}
	}

	/**
	 * Builds one strip item per filter and appends it to scrollLinear in index order, so item i
	 * shows pic(i+1) and stands for filter i. Each frame is 120 / 720 of the screen width, 180 px
	 * on a 1080-pixel screen, with margins of 5 / 720, i.e. 7 px.
	 */
	private void inflateThumbnails() {
		frameViews = new FrameLayout[filterCount];
		thumbnails = new ImageView[frameViews.length];
		selectIcons = new ImageView[frameViews.length];
		for (int i = 0; i < thumbnails.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.frame_list_item, null);
			frameViews[i] = (FrameLayout) view.findViewById(R.id.frame);
			selectIcons[i] = (ImageView) view.findViewById(R.id.select);
			thumbnails[i] = (ImageView) view.findViewById(R.id.image);
			int sz = (120 * settings.screenWidth) / 720;
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(sz, sz,
					Gravity.CENTER);
			flp.leftMargin = flp.rightMargin = (5 * settings.screenWidth)
					/ 720;
			frameViews[i].setLayoutParams(flp);
			frameViews[i].setBackgroundColor(Color.parseColor("#ffffff"));
			// Drawables are found by name at run time; getIdentifier returns 0 when no drawable
			// has that name.
			thumbnails[i].setImageResource(getDrawableId("pic" + (i + 1)));
			thumbnails[i].setOnClickListener(frameselect);
			scrollLinear.addView(view);
		}
	}

	private int getDrawableId(String name) {
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}

	private class FrameSelect implements View.OnClickListener {

		public void onClick(View v) {
			for (int i = 0; i < frameViews.length; i++) {
				if (v == thumbnails[i]) {
					if (i != selected) {
						selected = i;
						selectIcons[i].setBackgroundResource(R.drawable.selected);
						applyFilter();
					}
				} else
					selectIcons[i].setBackgroundResource(0);
			}
		}
	}

	/**
	 * doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it, showing the
	 * spinner, then hiding it and calling applyFilter, which now finds the cached bitmap.
	 */
	private class FilterTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// selected is read once when the work starts, so the result is cached under that index
			// even if the selection changes during the render; the following applyFilter then
			// serves whatever is selected by then, starting another task if that slot is empty.
			int index = selected;
			sketches[index] = renderFilter(index);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			applyFilter();

		}

	}

	final void applyFilter() {
		if (sourceBitmap == null) {
			// No photo was decoded, so there is nothing to render.
			return;
		}
		// An empty slot starts a render whose completion calls back here; a filled slot is
		// composed and shown right away.
		if (sketches[selected] == null) {
			new FilterTask().execute();
		} else {
			// thumbBitmap and previewBitmap both keep the cached sketch's size, e.g. 1000 by 800
			// in gives 1000 by 800 out, and overlay draws thumbBitmap over previewBitmap at that
			// size.
			thumbBitmap = sketches[selected];
			thumbBitmap = ThumbnailUtils.extractThumbnail(thumbBitmap,
					sketches[selected].getWidth(),
					sketches[selected].getHeight());
			previewBitmap = Bitmap.createScaledBitmap(thumbBitmap, sketches[selected].getWidth(),
					sketches[selected].getHeight(), false);
			previewBitmap = overlay(previewBitmap, thumbBitmap);
			// settings.maskBitmap must be set by now; it is center-cropped and scaled to the
			// sketch size so the two line up pixel for pixel in maskImage.
			maskBitmap = settings.maskBitmap;
			maskBitmap = ThumbnailUtils.extractThumbnail(maskBitmap,
					sketches[selected].getWidth(),
					sketches[selected].getHeight());
			previewBitmap = maskImage(previewBitmap, maskBitmap);
			// Touching cuttImage needs the UI thread; onCreate and FilterTask.onPostExecute, the
			// callers shown here, both run there.
			cuttImage.setImageBitmap(previewBitmap);
		}

	}

	/** called from FilterTask */
	private Bitmap renderFilter(int index) {
		// Runs on FilterTask's background thread. Each index from 0 to 12 maps to one filter in
		// thumbnail order, and any other index yields settings.defaultBitmap.
		if (index == 0) {
			return ImageFilters.pencilSketch(BitmapConverter.convert(sourceBitmap));
		} else if (index == 1) {
			return ImageFilters.pencilSketch(sourceBitmap);
		} else if (index == 2) {
			return ImageFilters.sobelEdge(sourceBitmap);
		} else if (index == 3) {
			return ImageFilters.dither(sourceBitmap);
		} else if (index == 4) {
			// Index 4 sizes its cross-hatching texture to the full display in pixels, not to the
			// photo.
			Display display = getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			Bitmap mask = MaskBitmapLoader.load(this.getResources(),
					R.drawable.cross_hatching_mask, point.x, point.y);
			return ImageFilters.blendLuminance(sourceBitmap, mask, 0.75f);
		}
		else if (index == 5)
			return ImageFilters.applyDarkSketch(this,
					handler,sourceBitmap);
		else if (index == 6)
			return ImageFilters.applyLightSketch(this,
					handler,sourceBitmap);

		else if (index == 7)
			return ImageFilters.applyCharcoalSketch(this,
					handler,sourceBitmap);

		else if (index == 8)
			return ImageFilters.applyInkSketch(this,
					handler,sourceBitmap);
		else if (index == 9)
			return ImageFilters.applySoftSketch(this,
					handler,sourceBitmap);

		else if (index == 10)
			return ImageFilters.glowEffect(sourceBitmap);

		else if (index == 11)
			return ImageFilters.applyContrastSketch(sourceBitmap);
		else if (index == 12)
			return ImageFilters.applySepia(this,
					handler,sourceBitmap);

		return settings.defaultBitmap;
	}

	/** called from onCreate() */
	private void fitPreview(Bitmap b) {
		// Landscape and square photos get 690 / 720 of the screen width: a 4000 by 3000 photo on a
		// 1080-wide screen gives w = 1035 and h = 3000 * 1035 / 4000 = 776.
		int w = b.getWidth();
		int h = b.getHeight();
		FrameLayout.LayoutParams flp = null;
		if (w > h) {
			w = (690 * settings.screenWidth) / 720;
			h = (h * w) / b.getWidth();
		} else if (h > w) {
			// As tall as the screen, but no wider than a landscape photo's 690/720.
			h = Math.min(settings.screenHeight,
					(b.getHeight() * ((690 * settings.screenWidth) / 720)) / b.getWidth());
			// Portrait trace: 3000 by 4000 on a 1080 by 1920 screen gives h = min(1920, 4000 *
			// 1035 / 3000 = 1380) = 1380 and w = 3000 * 1380 / 4000 = 1035.
			w = (b.getWidth() * h) / b.getHeight();
		} else {
			w = (690 * settings.screenWidth) / 720;
			h = (h * w) / b.getWidth();
		}
		flp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
		photoFrame.setLayoutParams(flp);

	}

	/**
	 * The image is drawn first, then the mask with DST_IN keeps each drawn pixel scaled by the
	 * mask's alpha, so transparent mask areas turn transparent. The output takes the mask's size
	 * and drops any part of the image beyond it.
	 */
	private static Bitmap maskImage(Bitmap selectedImage, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(selectedImage, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}

	/**
	 * Draws bmp1 and then bmp2 at the origin on a new bitmap with bmp2's size and config, so bmp2
	 * covers bmp1 wherever it is opaque.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(),
				bmp2.getHeight(), bmp2.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}

	/**
	 * Opens this app's Play Store page, found by package name, through any ACTION_VIEW handler,
	 * and shows a toast if no handler exists.
	 */
	private View.OnClickListener rate() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ MainActivity2.this.getPackageName()));
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity2.this, " unable to find market app", Toast.LENGTH_LONG).show();
				}

			}
		};
	}

	/**
	 * Sends the saved PNG straight to WhatsApp; if the package is missing or has no matching
	 * activity, the tap does nothing.
	 */
	private class WhatsAppClickHandler implements View.OnClickListener {
		public void onClick(View v) {
			if (isWhatsAppInstalled()) {
				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("image/*");
				whatsappIntent.setPackage("com.whatsapp");
				whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
				try {
					startActivity(whatsappIntent);
				} catch (ActivityNotFoundException ex) {
				}
			}

		}
	}
}
