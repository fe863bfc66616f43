/*
 * Shows the pictures saved in the Photo Sketch folder of the shared Pictures directory as a grid
 * of square thumbnails, or a text message when there are none. onCreate sizes the views from the
 * screen size in AppConfig, loads banners and installs the static handler. It then fills
 * AppConfig.savedImagePaths, which the inner adapter reads directly for its count and for each
 * cell's file. Each cell loads its file asynchronously through Loading and gets a click listener
 * tied to its position.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;

import app.image.loader.Loading;

public class SavedElement extends Activity implements View.OnClickListener {
	/**
	 * Keeps no list of its own: the count and every path come from settings.savedImagePaths, so
	 * that list must be filled before the adapter is set and left unchanged while the grid shows
	 * it.
	 */
	class GridImageAdapter extends BaseAdapter {
		/**
		 * Stored in the row's tag, so a recycled row skips the findViewById lookups and the layout
		 * setup.
		 */
		class ViewHolder {
			FrameLayout frame;
			ImageView image;
			ProgressBar progress;
		}

		final SavedElement savedElement = SavedElement.this;

		GridImageAdapter() {
		}

		@Override
		public int getCount() {
			return settings.savedImagePaths.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, boxed; callers get no path from here.
			return Integer.valueOf(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Sizes are set only when a row is inflated, and a recycled row keeps them. On a
			// 720-pixel-wide screen the frame is 720 / 2.2 = 327 pixels square and the spinner 60
			// pixels; on a 1280-pixel-high screen the image margins are 4 pixels.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.image_list_item,
						viewGroup, false);
				viewHolder = new ViewHolder();
				viewHolder.frame = (FrameLayout) view
						.findViewById(R.id.main_frame);
				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				viewHolder.progress = (ProgressBar) view
						.findViewById(R.id.progressBar1);
				int imageDimensInt = (int) (settings.screenWidth / 2.2d);
				FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
						imageDimensInt, imageDimensInt, Gravity.CENTER);
				viewHolder.frame.setLayoutParams(frameLayoutParams);
				FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				lp1.topMargin = (settings.screenHeight * 4) / 1280;
				lp1.bottomMargin = (settings.screenHeight * 4) / 1280;
				lp1.leftMargin = (settings.screenHeight * 4) / 1280;
				lp1.rightMargin = (settings.screenHeight * 4) / 1280;
				viewHolder.image.setLayoutParams(lp1);
				frameLayoutParams = new FrameLayout.LayoutParams(
						settings.screenWidth / 12, settings.screenWidth / 12, Gravity.CENTER);
				viewHolder.progress.setLayoutParams(frameLayoutParams);
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.frame.setBackgroundColor(getResources().getColor(R.color.back_color));
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// A load starts on every call, for new and recycled rows alike, so a reused row is
			// pointed at the file for its new position.
			Loading.with(getApplicationContext())
					.load(new File(settings.savedImagePaths.get(i)))
					.fit().centerCrop()
					.into(viewHolder.image, new AdapterLoadCallback(this, viewHolder));

			// Replaced on each bind, so a click carries the row's current position rather than the
			// one it was first inflated for.
			view.setOnClickListener(new ImageOpenClickListener(this, i));
			return view;
		}
	}

	/**
	 * Static and public, so each SavedElement that is created overwrites it, and it refers to the
	 * latest instance's handler.
	 */
	public static Handler uiHandler;
	FrameLayout adBar;
	ImageView backButton;
	GridImageAdapter adapter;
	GridView gridView;
	TextView noDataText;
	AppConfig settings = AppConfig.getInstance();
	FrameLayout topFrame;
	TextView topText;

	private void initHandler() {
		// Handler(Callback) binds to the looper of the calling thread, which here is the main
		// thread because this runs from onCreate.
		uiHandler = new Handler(new SavedElementMessageHandler(this));

	}

	private void initViews() {
		this.topFrame = (FrameLayout) findViewById(R.id.top_frame);
		this.backButton = (ImageView) findViewById(R.id.back);
		this.topText = (TextView) findViewById(R.id.top_text);
		this.noDataText = (TextView) findViewById(R.id.no_data);
		this.adBar = (FrameLayout) findViewById(R.id.ad_bar);
		this.gridView = (GridView) findViewById(R.id.gridView);
		// Must come after the lookups above, because setupLayout works on the fields they assign.
		setupLayout();
		// Text size scales with width: 45 px at 720 wide, 67 px at 1080 wide.
		this.topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 45) / 720);
		this.noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 45) / 720);
		this.backButton.setOnClickListener(this);
	}

	private void setupLayout() {
		LinearLayout.LayoutParams lp;
		FrameLayout.LayoutParams lp1;
		// Heights are proportional to a 1280-pixel-high reference, so a 1920-high screen gets a
		// 150-pixel bar and a 120-pixel back button.
		int topHeight = (this.settings.screenHeight * 100) / 1280;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
		this.topFrame.setLayoutParams(lp);
		int buttonWidth = (this.settings.screenHeight * 80) / 1280;
		lp1 = new FrameLayout.LayoutParams(buttonWidth, buttonWidth, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.backButton.setLayoutParams(lp1);

		this.gridView.setVerticalSpacing((this.settings.screenHeight * 10) / 1280);
	}

	private void loadBanner() {
		FrameLayout adHolderBanner = (FrameLayout) findViewById(R.id.adbar_facebook);
		this.settings.loadBannerAd(this, adHolderBanner, R.layout.banner);
	}

	private void loadSavedImages() {
		// Cleared first so that repeated calls do not append duplicates to the shared list.
		this.settings.savedImagePaths.clear();
		String path = String.valueOf(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
				+ File.separator + "Photo Sketch";
		File directory = new File(path);
		if (directory.isDirectory()) {
			// Every entry is added as it is, including any subfolder.
			File[] folderList = directory.listFiles();
			// listFiles gives null when the listing is refused.
			int count = folderList == null ? 0 : folderList.length;
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					this.settings.savedImagePaths.add(folderList[i].getAbsolutePath());
				}
			}
		}
		if (this.settings.savedImagePaths.size() > 0) {
			try {
				// Reverses whatever order listFiles returned; listFiles itself promises no
				// ordering.
				Collections.reverse(this.settings.savedImagePaths);
			} catch (Exception ex) {
			}
			// An adapter is created only when there is at least one path; otherwise the grid is
			// hidden and the empty message shown.
			this.adapter = new GridImageAdapter();
			this.gridView.setAdapter(this.adapter);
			this.gridView.setVisibility(View.VISIBLE);
			this.noDataText.setVisibility(View.GONE);
		} else {
			this.gridView.setVisibility(View.GONE);
			this.noDataText.setVisibility(View.VISIBLE);
		}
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
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_grid);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();
		this.settings.loadBanner(this, this.adBar);
		initHandler();
		loadSavedImages();
		loadBanner();

		this.settings.showInterstitial(getApplicationContext(), true);
	}

	
}
