/*
 * Turns a photo into a sketch preview. The user picks one of 13 sketch effects and one of 40 mask
 * items, the activity shows the effect cut through that mask, and the framed result can be saved
 * as a PNG. onCreate binds and sizes the views, builds both thumbnail lists, and calls
 * updateModeButtons, which resets the mask choice and calls refreshPreview. refreshPreview reads
 * the effectBitmaps cache. On a miss it starts RenderTask, which renders in the background, fills
 * the cache and then calls refreshPreview again on the UI thread. effectIndex, frameIndex and
 * frameModeSelected hold the selection that every rendering step reads, and saving writes a
 * snapshot of photoFrame to the public pictures folder before opening a dialog that is built once
 * and reused.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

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

public class MainActivity extends Activity implements View.OnClickListener {
	LinearLayout mainLinear, picListLinear, sketchListLinear, bottomButtonLinear;
	FrameLayout photoFrame, adBarFrame;
	/**
	 * Input for every effect; onCreate sets it to config.defaultBitmap before the first render
	 * starts.
	 */
	Bitmap sourceBitmap;
	ProgressBar progressBar;
	ImageView backButton, saveButton, selectedImage, handImage, cutImage,
			transparencyImage;
	HorizontalScrollView sketchScrollView, picScrollView;
	SeekBar alphaSeekBar;
	Button sketchFrameButton, shapeSketchButton;
	Bitmap thumbBitmap;
	ImageView[] sketchItemImages, sketchItemSelects;
	FrameLayout[] sketchItemFrames;
	ImageView[] picItemImages, picItemSelects;
	FrameLayout[] picItemFrames;
	/**
	 * Side of the square preview in pixels, set by applyLayoutSizes; refreshPreview scales every
	 * bitmap to it, so it must be set before the first refresh.
	 */
	int frameSize;
	AppConfig config = AppConfig.getInstance();
	Bitmap previewBitmap;
	Bitmap overlayBitmap;
	/**
	 * picCount sizes both the effect list and effectBitmaps, and renderEffect has a branch for
	 * each index from 0 to picCount - 1.
	 */
	int picCount = 13;
	/**
	 * sketchCount sizes the mask list in both modes, so the list thumbnails are looked up as p1 to
	 * p40 or ts1 to ts40.
	 */
	int sketchCount = 40;
	int effectIndex = 0;
	int frameIndex = 0;
	/**
	 * Rendered effects by effect index; a null slot means that effect has not been rendered yet,
	 * and slots are only written by RenderTask.
	 */
	Bitmap[] effectBitmaps = new Bitmap[picCount];
	Bitmap[] thumbnailCache = new Bitmap[sketchCount];
	/**
	 * Created in onCreate on the UI thread, so it is bound to that thread's looper.
	 */
	Handler uiHandler;
	String savedFilePath;
	/**
	 * True selects frame mode (m and f drawables), false selects shape mode (s drawables, no hand
	 * image).
	 */
	boolean frameModeSelected = true;
	Dialog saveDialog;
	ProgressBar dialogProgressBar;
	FrameLayout dialogAdBar;
	ImageView dialogImage;

	// Shows the current effect cut by the selected mask; renders the effect in the background first if needed
	final void refreshPreview() {
		// A miss starts a render and returns at once; RenderTask.onPostExecute calls this method
		// again after the slot is written.
		if (effectBitmaps[effectIndex] == null) {
			new RenderTask().execute();
			return;
		}

		thumbBitmap = effectBitmaps[effectIndex];
		// extractThumbnail center-crops to a frameSize square. With frameSize 710 the thumb is
		// 710x710 and the stretched copy is 1420x710, and stackBitmaps yields a 710x710 bitmap
		// with the thumb drawn over the left half of the stretched copy.
		thumbBitmap = ThumbnailUtils.extractThumbnail(thumbBitmap, frameSize, frameSize);
		previewBitmap = Bitmap.createScaledBitmap(thumbBitmap, frameSize * 2, frameSize, false);
		previewBitmap = stackBitmaps(previewBitmap, thumbBitmap);

		// Frame mode masks with m<n> and shape mode with s<n>, where n is frameIndex + 1, so index
		// 0 uses m1 or s1.
		if (frameModeSelected) {
			overlayBitmap = BitmapFactory.decodeResource(getResources(), getDrawableId("m" + (frameIndex + 1)));
		} else {
			overlayBitmap = BitmapFactory.decodeResource(getResources(), getDrawableId("s" + (frameIndex + 1)));
		}

		// The mask is cropped to the same frameSize square so that applyMask, which sizes its
		// output by the mask, lines it up pixel for pixel with the preview.
		overlayBitmap = ThumbnailUtils.extractThumbnail(overlayBitmap, frameSize, frameSize);
		previewBitmap = applyMask(previewBitmap, overlayBitmap);
		cutImage.setImageBitmap(previewBitmap);

		// Only frame mode lays the f<n> drawable over the cut image; shape mode hides that view.
		if (frameModeSelected) {
			handImage.setImageResource(getDrawableId("f" + (frameIndex + 1)));
			handImage.setVisibility(View.VISIBLE);
		} else {
			handImage.setVisibility(View.GONE);
		}
	}

	// Switches between frame and shape mode and reloads the thumbnails of the list
	private void updateModeButtons() {
		// Resetting to 0 keeps frameIndex in step with the marker placed on item 0 further down.
		frameIndex = 0;

		if (frameModeSelected) {
			sketchFrameButton.setBackgroundResource(R.drawable.button_selected);
			sketchFrameButton.setTextColor(getResources().getColor(R.color.white_color));
			shapeSketchButton.setBackgroundResource(R.drawable.button_default);
			shapeSketchButton.setTextColor(getResources().getColor(R.color.black_color));

			// Every marker is cleared here so that only item 0 ends up marked after the loop.
			for (int i = 0; i < sketchItemImages.length; i++) {
				sketchItemImages[i].setImageResource(getDrawableId("p" + (i + 1)));
				sketchItemSelects[i].setBackgroundResource(0);
			}
		} else {
			sketchFrameButton.setBackgroundResource(R.drawable.button_default);
			sketchFrameButton.setTextColor(getResources().getColor(R.color.black_color));
			shapeSketchButton.setBackgroundResource(R.drawable.button_selected);
			shapeSketchButton.setTextColor(getResources().getColor(R.color.white_color));

			for (int i = 0; i < sketchItemImages.length; i++) {
				sketchItemImages[i].setImageResource(getDrawableId("ts" + (i + 1)));
				sketchItemSelects[i].setBackgroundResource(0);
			}
		}

		sketchItemSelects[0].setBackgroundResource(R.drawable.selected);
		// effectIndex is left unchanged, so the new mode is previewed with the current effect.
		refreshPreview();
		// Posted to the view's queue rather than run now, so the runnable executes on a later turn
		// of the UI thread after this method returns.
		picScrollView.post(new ScrollToStartRunnable(this));
	}

	// Keeps the bitmap only where the mask is opaque
	private static Bitmap applyMask(Bitmap bitmap, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// DST_IN keeps the pixels already drawn, scaled by the mask's alpha. Where the mask is
		// transparent the result is transparent, and where it is opaque the bitmap shows
		// unchanged.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);

		return result;
	}

	/**
	 * Resolves a drawable by name at runtime, so names built from indices such as p1 need no
	 * lookup table; a name with no match yields 0.
	 */
	private int getDrawableId(String name) {
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}

	// Applies the sketch effect with the given index to the source bitmap
	private Bitmap renderEffect(int effect) {
		// Indices 0 to 12 each select one filter, and any other value returns config.defaultBitmap
		// untouched. Effects 0 and 1 both use pencilSketch, but effect 0 first passes the source
		// through BitmapConverter.convert.
		if (effect == 0) {
			return ImageFilters.pencilSketch(BitmapConverter.convert(sourceBitmap));
		}
		if (effect == 1) {
			return ImageFilters.pencilSketch(sourceBitmap);
		}
		if (effect == 2) {
			return ImageFilters.sobelEdge(sourceBitmap);
		}
		if (effect == 3) {
			return ImageFilters.dither(sourceBitmap);
		}
		if (effect == 4) {
			// The cross-hatching mask is loaded at the display's pixel size and blended into the
			// source with weight 0.75f.
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			Bitmap mask = MaskBitmapLoader.load(getResources(), R.drawable.cross_hatching_mask, size.x, size.y);
			return ImageFilters.blendLuminance(sourceBitmap, mask, 0.75f);
		}
		if (effect == 5) {
			// These filters run on RenderTask's worker thread but receive uiHandler, which is
			// bound to the UI thread.
			return ImageFilters.applyDarkSketch(this, uiHandler, sourceBitmap);
		}
		if (effect == 6) {
			return ImageFilters.applyLightSketch(this, uiHandler, sourceBitmap);
		}
		if (effect == 7) {
			return ImageFilters.applyCharcoalSketch(this, uiHandler, sourceBitmap);
		}
		if (effect == 8) {
			return ImageFilters.applyInkSketch(this, uiHandler, sourceBitmap);
		}
		if (effect == 9) {
			return ImageFilters.applySoftSketch(this, uiHandler, sourceBitmap);
		}
		if (effect == 10) {
			return ImageFilters.glowEffect(sourceBitmap);
		}
		if (effect == 11) {
			return ImageFilters.applyContrastSketch(sourceBitmap);
		}
		if (effect == 12) {
			return ImageFilters.applySepia(this, uiHandler, sourceBitmap);
		}
		return config.defaultBitmap;
	}

	// Draws the second bitmap over the first on a canvas sized like the second
	private static Bitmap stackBitmaps(Bitmap top, Bitmap bottom) {
		// The output takes bottom's size and config. top is drawn first at the origin and clipped
		// to that size, so only its top-left part shows beneath bottom.
		Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), bottom.getConfig());
		Canvas canvas = new Canvas(result);

		canvas.drawBitmap(top, new Matrix(), null);
		canvas.drawBitmap(bottom, new Matrix(), null);
		return result;
	}

	/**
	 * Asks the package manager for the WhatsApp package; the lookup throws NameNotFoundException
	 * when the package is absent, and that becomes false.
	 */
	final boolean isWhatsAppInstalled() {
		PackageManager packageManager = getPackageManager();

		try {
			packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Builds the save dialog once, then shows the saved image in it
	private void showSaveDialog() {
		// The dialog and its view fields are built only on the first call; later calls reuse them
		// and only refresh the ad bar and the image.
		if (saveDialog == null) {
			saveDialog = new Dialog(MainActivity.this, R.style.Theme_Transparent);
			saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveDialog.setContentView(R.layout.save_dialog);
			saveDialog.setCancelable(false);

			LinearLayout linearMain = (LinearLayout) saveDialog.findViewById(R.id.main_linear);
			FrameLayout linearTop = (FrameLayout) saveDialog.findViewById(R.id.top_linear);
			ImageView homeButton = (ImageView) saveDialog.findViewById(R.id.home);
			TextView titleText = (TextView) saveDialog.findViewById(R.id.title);
			ImageView closeButton = (ImageView) saveDialog.findViewById(R.id.close);
			FrameLayout imageFrame = (FrameLayout) saveDialog.findViewById(R.id.image_frame);

			dialogImage = (ImageView) saveDialog.findViewById(R.id.image);
			dialogProgressBar = (ProgressBar) saveDialog.findViewById(R.id.progressBar1);
			dialogAdBar = (FrameLayout) saveDialog.findViewById(R.id.adbar);

			LinearLayout linearButton = (LinearLayout) saveDialog.findViewById(R.id.button_linear);
			LinearLayout whatsappButton = (LinearLayout) saveDialog.findViewById(R.id.whatsapp_btn);
			ImageView whatsappIcon = (ImageView) saveDialog.findViewById(R.id.whatsappicon);
			TextView whatsappText = (TextView) saveDialog.findViewById(R.id.whatsapptext);
			LinearLayout shareButton = (LinearLayout) saveDialog.findViewById(R.id.share_btn);
			ImageView shareIcon = (ImageView) saveDialog.findViewById(R.id.shareicon);
			TextView shareText = (TextView) saveDialog.findViewById(R.id.sharetext);
			LinearLayout rateButton = (LinearLayout) saveDialog.findViewById(R.id.rate_btn);
			ImageView rateIcon = (ImageView) saveDialog.findViewById(R.id.rateicon);
			TextView rateText = (TextView) saveDialog.findViewById(R.id.ratetext);

			// Sizes scale from a 720x1280 reference, multiplying before dividing. On a 1080-wide
			// screen this padding is 15*1080/720 = 22 px, because 22.5 truncates.
			titleText.setPadding(15 * config.screenWidth / 720, 0, 0, 0);
			linearTop.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					100 * config.screenHeight / 1280));
			linearButton.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			linearButton.setPadding(0, 15 * config.screenHeight / 1280, 0, 25 * config.screenHeight / 1280);

			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					80 * config.screenWidth / 720, 80 * config.screenWidth / 720);
			iconParams.bottomMargin = 5 * config.screenWidth / 720;
			whatsappIcon.setLayoutParams(iconParams);
			shareIcon.setLayoutParams(iconParams);
			rateIcon.setLayoutParams(iconParams);
			// The image area is a square as wide as the screen.
			imageFrame.setLayoutParams(new LinearLayout.LayoutParams(config.screenWidth, config.screenWidth));

			FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
					80 * config.screenHeight / 1280, 80 * config.screenHeight / 1280,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			closeParams.rightMargin = 15 * config.screenWidth / 720;
			closeButton.setLayoutParams(closeParams);

			FrameLayout.LayoutParams homeParams = new FrameLayout.LayoutParams(
					90 * config.screenHeight / 1280, 90 * config.screenHeight / 1280,
					Gravity.LEFT | Gravity.CENTER_VERTICAL);
			homeParams.leftMargin = 15 * config.screenWidth / 720;
			homeButton.setLayoutParams(homeParams);

			linearMain.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			dialogImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			dialogProgressBar.setLayoutParams(new FrameLayout.LayoutParams(
					config.screenWidth / 10, config.screenWidth / 10, Gravity.CENTER));

			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaledSize(40));
			whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaledSize(27));
			shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaledSize(30));
			rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaledSize(30));

			rateButton.setOnClickListener(new RateClickListener(this));
			closeButton.setOnClickListener(new DialogCloseClickListener(this));
			homeButton.setOnClickListener(new DialogHomeClickListener(this));
			whatsappButton.setOnClickListener(new DialogWhatsAppClickListener(this));
			shareButton.setOnClickListener(new DialogShareClickListener(this));
		}

		// Emptied before each load so that views from an earlier showing do not remain beside the
		// new banner.
		dialogAdBar.removeAllViews();
		config.loadBanner(this, dialogAdBar);
		// The main spinner is hidden and the dialog's own spinner is shown while Loading reads the
		// saved file into dialogImage; DialogLoadCallback is handed the result of that load.
		progressBar.setVisibility(View.GONE);
		dialogProgressBar.setVisibility(View.VISIBLE);
		Loading.with(getApplicationContext()).load(new File(savedFilePath)).into(dialogImage, new DialogLoadCallback(this));

		// isShowing keeps a repeat call from showing a dialog that is already visible.
		if (saveDialog != null && !saveDialog.isShowing()) {
			saveDialog.show();
		}
	}

	/**
	 * Must run after setContentView. Through applyLayoutSizes it also sets frameSize, which
	 * refreshPreview needs, and it builds both item lists.
	 */
	private void bindViews() {
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		backButton = (ImageView) findViewById(R.id.back_btn);
		saveButton = (ImageView) findViewById(R.id.save_btn);
		photoFrame = (FrameLayout) findViewById(R.id.photo_frame);
		adBarFrame = (FrameLayout) findViewById(R.id.adbar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		selectedImage = (ImageView) findViewById(R.id.selected_image);
		handImage = (ImageView) findViewById(R.id.hand_image);
		cutImage = (ImageView) findViewById(R.id.cutt_image);
		transparencyImage = (ImageView) findViewById(R.id.trans_image);
		alphaSeekBar = (SeekBar) findViewById(R.id.seekBarAlpha);
		bottomButtonLinear = (LinearLayout) findViewById(R.id.bottom_button_linear);
		sketchFrameButton = (Button) findViewById(R.id.sketch_frame_btn);
		shapeSketchButton = (Button) findViewById(R.id.shape_sketch_btn);
		sketchScrollView = (HorizontalScrollView) findViewById(R.id.horizontalview);
		picListLinear = (LinearLayout) findViewById(R.id.linear_scroll);
		picScrollView = (HorizontalScrollView) findViewById(R.id.horizontalview2);
		sketchListLinear = (LinearLayout) findViewById(R.id.linear_scroll2);

		applyLayoutSizes();
		buildSketchList();
		buildPicList();

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		sketchFrameButton.setOnClickListener(this);
		shapeSketchButton.setOnClickListener(this);

		sketchFrameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);
		shapeSketchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * config.screenWidth / 720);

		// The background alpha starts at 80 and the seek bar where 80 sits on its 0..100 scale, so
		// the two agree before the first drag.
		transparencyImage.getBackground().setAlpha(80);
		// 8000/255 truncates to 31.
		alphaSeekBar.setProgress(80 * 100 / 255);
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
	}

	// Sizes are scaled from a 720x1280 reference screen
	private void applyLayoutSizes() {
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 130 * config.screenHeight / 1280);
		sketchScrollView.setLayoutParams(scrollParams);

		scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 160 * config.screenHeight / 1280);
		picScrollView.setLayoutParams(scrollParams);

		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
				90 * config.screenHeight / 1280, 90 * config.screenHeight / 1280, Gravity.LEFT | Gravity.TOP);
		backParams.topMargin = backParams.leftMargin = 7 * config.screenHeight / 1280;
		backButton.setLayoutParams(backParams);

		FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(
				90 * config.screenHeight / 1280, 90 * config.screenHeight / 1280, Gravity.RIGHT | Gravity.TOP);
		saveParams.topMargin = saveParams.rightMargin = 7 * config.screenHeight / 1280;
		saveButton.setLayoutParams(saveParams);

		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				120 * config.screenWidth / 720, 120 * config.screenWidth / 720, Gravity.CENTER);
		progressBar.setLayoutParams(progressParams);

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				710 * config.screenWidth / 720, 710 * config.screenWidth / 720, Gravity.CENTER_HORIZONTAL);
		frameParams.topMargin = 5 * config.screenWidth / 720;
		photoFrame.setLayoutParams(frameParams);
		// frameSize equals the photo frame's side; on a 1080-wide screen it is 710*1080/720 = 1065
		// px.
		frameSize = 710 * config.screenWidth / 720;

		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				710 * config.screenWidth / 720, 80 * config.screenHeight / 1280);
		bottomParams.topMargin = bottomParams.bottomMargin = 5 * config.screenHeight / 1280;
		bottomButtonLinear.setLayoutParams(bottomParams);

		// Both mode buttons take weight 1, so they split the row equally, with 5-unit margins on
		// the sides that face each other.
		bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		bottomParams.rightMargin = 5 * config.screenWidth / 720;
		sketchFrameButton.setLayoutParams(bottomParams);

		bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		bottomParams.leftMargin = 5 * config.screenWidth / 720;
		shapeSketchButton.setLayoutParams(bottomParams);

		sketchListLinear.setPadding(0, 10 * config.screenWidth / 720, 0, 10 * config.screenWidth / 720);

		frameParams = new FrameLayout.LayoutParams(
				710 * config.screenWidth / 720, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		frameParams.topMargin = frameParams.bottomMargin = 10 * config.screenHeight / 1280;
		alphaSeekBar.setLayoutParams(frameParams);
		alphaSeekBar.setPadding(30 * config.screenWidth / 720, 0, 30 * config.screenWidth / 720, 0);
	}

	/**
	 * Left empty so the system back key does nothing; the on-screen back button leaves through
	 * finish.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		// Back and save each request an interstitial first; save then snapshots photoFrame as it
		// is laid out on screen.
		if (view == backButton) {
			config.showInterstitial(getApplicationContext(), true);
			finish();
			return;
		}

		if (view == saveButton) {
			config.showInterstitial(getApplicationContext(), true);
			saveViewAsImage(photoFrame);
			return;
		}

		// A mode button acts only when it changes the mode, so tapping the active one keeps the
		// current mask choice instead of resetting it to item 0.
		if (view == shapeSketchButton) {
			if (frameModeSelected) {
				frameModeSelected = false;
				updateModeButtons();
			}
			return;
		}

		if (view == sketchFrameButton && !frameModeSelected) {
			frameModeSelected = true;
			updateModeButtons();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the views exist only after setContentView, uiHandler must exist
		// before any render, and sourceBitmap is set before updateModeButtons, whose
		// refreshPreview starts the first render from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		config.showInterstitial(getApplicationContext(), true);
		uiHandler = new Handler();
		bindViews();
		progressBar.setVisibility(View.GONE);
		sourceBitmap = config.defaultBitmap;
		selectedImage.setImageBitmap(sourceBitmap);
		config.loadBanner(this, adBarFrame);
		updateModeButtons();
		// Both lists start with item 0 marked, which matches the starting values of 0 for
		// effectIndex and frameIndex.
		sketchItemSelects[0].setBackgroundResource(R.drawable.selected);
		picItemSelects[0].setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Each of the sketchCount items is inflated without a parent, so its frame gets explicit
	 * square params 140 units wide. The thumbnails are set later by updateModeButtons for the
	 * active mode.
	 */
	private void buildSketchList() {
		sketchItemFrames = new FrameLayout[sketchCount];
		sketchItemImages = new ImageView[sketchCount];
		sketchItemSelects = new ImageView[sketchCount];

		for (int i = 0; i < sketchItemImages.length; i++) {
			View itemView = getLayoutInflater().inflate(R.layout.frame_list_item, null);
			sketchItemFrames[i] = (FrameLayout) itemView.findViewById(R.id.frame);
			sketchItemSelects[i] = (ImageView) itemView.findViewById(R.id.select);
			sketchItemImages[i] = (ImageView) itemView.findViewById(R.id.image);

			FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
					140 * config.screenWidth / 720, 140 * config.screenWidth / 720, Gravity.CENTER);
			itemParams.rightMargin = itemParams.leftMargin = 7 * config.screenWidth / 720;
			sketchItemFrames[i].setLayoutParams(itemParams);
			sketchItemFrames[i].setBackgroundColor(Color.parseColor("#ffffff"));
			// All items share one listener, which is created together with the activity object.
			sketchItemImages[i].setOnClickListener(sketchClickListener);
			sketchListLinear.addView(itemView);
		}
	}

	// Saves the view as a PNG in the pictures folder, lets the media scanner know and opens the save dialog
	private void saveViewAsImage(View view) {
		progressBar.setVisibility(View.GONE);

		// The snapshot takes the view's current laid-out size, and Bitmap.createBitmap rejects a
		// width or height of 0, so the view must already be laid out.
		Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(snapshot));

		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File photoDir = new File(picturesDir, "Photo Sketch");

		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}

		// The name carries a stamp with one-second resolution, so two saves in the same second
		// resolve to the same path and the second write replaces the first.
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String fileName = "sketch_mask_" + stamp + ".png";
		savedFilePath = photoDir.getPath() + File.separator + fileName;

		// try-with-resources closes the stream on every path; PNG is lossless, so the quality
		// value of 100 does not change the output.
		try (FileOutputStream fos = new FileOutputStream(savedFilePath)) {
			snapshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();

			try {
				// From API 19 only the new file is scanned; older versions get a media-mounted
				// broadcast for the whole pictures folder. A failed broadcast is caught here so
				// that the dialog still opens.
				if (Build.VERSION.SDK_INT >= 19) {
					Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					File newFile = new File(savedFilePath);
					Uri fileUri = Uri.fromFile(newFile);
					scanIntent.setData(fileUri);
					sendBroadcast(scanIntent);
				} else {
					Uri storageUri = Uri.parse("file://"
							+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
					sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", storageUri));
				}
			} catch (Exception broadcastEx) {
				broadcastEx.printStackTrace();
			}

			showSaveDialog();
		} catch (FileNotFoundException fileEx) {
			fileEx.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		}
	}

	/**
	 * Builds picCount items, one per effect, where item i shows pic<i+1>, in squares 120 units
	 * wide that share the pic listener.
	 */
	private void buildPicList() {
		picItemFrames = new FrameLayout[picCount];
		picItemImages = new ImageView[picCount];
		picItemSelects = new ImageView[picCount];

		for (int i = 0; i < picItemImages.length; i++) {
			View itemView = getLayoutInflater().inflate(R.layout.frame_list_item, null);
			picItemFrames[i] = (FrameLayout) itemView.findViewById(R.id.frame);
			picItemSelects[i] = (ImageView) itemView.findViewById(R.id.select);
			picItemImages[i] = (ImageView) itemView.findViewById(R.id.image);

			FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
					120 * config.screenWidth / 720, 120 * config.screenWidth / 720, Gravity.CENTER);
			itemParams.rightMargin = itemParams.leftMargin = 5 * config.screenWidth / 720;
			picItemFrames[i].setLayoutParams(itemParams);
			picItemFrames[i].setBackgroundColor(Color.parseColor("#ffffff"));
			picItemImages[i].setImageResource(getDrawableId("pic" + (i + 1)));
			picItemImages[i].setOnClickListener(picClickListener);
			picListLinear.addView(itemView);
		}
	}

	/**
	 * Both listeners are created with the activity object, before onCreate hands them to the list
	 * items.
	 */
	View.OnClickListener picClickListener = new PicItemClickListener(this);

	View.OnClickListener sketchClickListener = new FrameItemClickListener(this);

	// Renders the current effect off the UI thread, then refreshes the preview
	private class RenderTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The index is read once so that the render and the cache write use the same slot,
			// even if effectIndex changes in the meantime.
			int index = effectIndex;
			effectBitmaps[index] = renderEffect(index);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute and onPostExecute run on the UI thread, so the spinner can be shown and
			// hidden here.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// refreshPreview then finds the filled slot; if effectIndex changed during the render,
			// it may start another task for the new index.
			refreshPreview();
		}
	}
}
