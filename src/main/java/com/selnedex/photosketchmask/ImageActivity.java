/*
 * Pages full-screen through the shared list of saved picture paths. Each page is inflated on
 * demand, and its picture loads from file while a centred spinner shows. The top bar and its
 * buttons are sized from the screen height. Delete works on currentPage: it removes the file and
 * the list entry, makes every page rebuild, rereads the page the pager settles on, and closes the
 * screen once the list is empty.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import app.image.loader.Loading;

/**
 * Pages through the saved pictures of AppConfig.savedImagePaths, starting at the "INDEX" extra.
 * Delete removes the shown picture from disk, the list and the pager, and tells SavedElement.
 */
public class ImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Reads the shared list on every call, so the count and the pages follow edits made to it.
	 */
	class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return settings.savedImagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching, then added by hand; the returned page is the key that
			// isViewFromObject compares.
			View page = getLayoutInflater().inflate(R.layout.image_page, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			ProgressBar progress = (ProgressBar) page.findViewById(R.id.progressBar1);
			// The spinner is a square a tenth of the screen width, so a 720 px screen gives 72 px.
			progress.setLayoutParams(new FrameLayout.LayoutParams(
					settings.screenWidth / 10, settings.screenWidth / 10, Gravity.CENTER));
			Loading.with(getApplicationContext())
					.load(new File(settings.savedImagePaths.get(position))).fit()
					.into(image, new ImageLoadProgressListener(this, progress));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** Every page is rebuilt after a delete, so the pages follow the list. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * savedImagePaths must already be filled when this screen opens.
	 */
	AppConfig settings = AppConfig.getInstance();
	ImageView backButton, deleteButton;
	FrameLayout topFrame;
	ViewPager viewPager;
	ImageAdapter adapter;
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		backButton = (ImageView) findViewById(R.id.back);
		deleteButton = (ImageView) findViewById(R.id.delete);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		// Scaled from a 1280 px tall base: on a 1920 px screen, the bar is 150 px and the buttons
		// are 120 px.
		topFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, settings.screenHeight * 100 / 1280));
		int buttonSize = settings.screenHeight * 80 / 1280;
		backButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER_VERTICAL | Gravity.LEFT));
		deleteButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		adapter = new ImageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
		// Defaults to 0, and the index must lie within the list.
		currentPage = getIntent().getIntExtra("INDEX", 0);
		viewPager.setCurrentItem(currentPage);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == deleteButton) {
			// Delete reads currentPage, so it has to match the page on screen when delete is
			// tapped.
			new File(settings.savedImagePaths.get(currentPage)).delete();
			settings.savedImagePaths.remove(currentPage);
			adapter.notifyDataSetChanged();
			// Read back from the pager after the rebuild, because deleting the last page leaves
			// the pager on the page before it.
			currentPage = viewPager.getCurrentItem();
			SavedElement.uiHandler.sendEmptyMessage(1);
			if (settings.savedImagePaths.isEmpty())
				finish();
		}
	}
}
