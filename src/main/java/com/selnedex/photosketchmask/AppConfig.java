/*
 * Holds what every screen reads through getInstance: the screen size used to scale layouts, the
 * bitmaps and saved paths passed between screens, and the ad objects. Interstitials are paced.
 * init loads one and starts a delay timer, and the timer sets timerFinished. showInterstitial
 * shows an ad only when that flag and a loaded ad meet, then clears the flag. Ad slots go through
 * loadBannerAd, which shows a loaded native ad or falls back to loadBanner, whose failure listener
 * can swap in showFallbackAd.
 */
package com.selnedex.photosketchmask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;

/**
 * One instance shared by every screen: the screen size that all sizes are scaled from, the
 * bitmaps and paths handed from one screen to the next, and the ads.
 */
public class AppConfig {
	private static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String NATIVE_ID = "YOUR_NATIVE_AD_UNIT_ID";
	/** Time between two interstitials. */
	private static final long AD_DELAY_MS = 30000;

	/**
	 * Created on the first getInstance call and then reused, so all screens share one set of
	 * fields.
	 */
	private static AppConfig instance;

	/**
	 * Both stay 0 until a screen stores them, and scaledSize gives 0 before that.
	 */
	int screenWidth;
	int screenHeight;
	/** Set by AdDelayTimer; an interstitial shows only while it is true. */
	boolean timerFinished = false;
	UnifiedNativeAd nativeAd;
	InterstitialAd interstitialAd;
	/** The square crop from SecondScreen that MainActivity sketches. */
	Bitmap defaultBitmap;
	/** The mask drawn on CustomScreen that MainActivity2 cuts the sketch with. */
	Bitmap maskBitmap;
	/** The pictures listed by SavedElement, paged by ImageActivity. */
	ArrayList<String> savedImagePaths = new ArrayList<String>();

	static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/** A size given on the 720 px wide base layout, scaled to the real screen width. */
	int scaledSize(int size) {
		// Multiplying before dividing keeps integer precision: 100 on a 1080 px screen gives 100 *
		// 1080 / 720 = 150.
		return size * screenWidth / 720;
	}

	void init(Context context) {
		// The ad loads while the first delay runs, so it can be ready when timerFinished turns
		// true.
		loadInterstitial(context);
		new AdDelayTimer(this, AD_DELAY_MS, 1000).start();
	}

	void loadInterstitial(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(INTERSTITIAL_ID);
		interstitialAd.setAdListener(new AdClosedListener(this, context));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the loaded interstitial once the delay timer has finished; restartTimer starts the
	 * next delay after it.
	 */
	void showInterstitial(Context context, boolean restartTimer) {
		// An early tap, a missing ad or one still loading does nothing, and no new timer starts in
		// these cases.
		if (timerFinished && interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			timerFinished = false;
			if (restartTimer)
				new AdDelayTimer(this, AD_DELAY_MS, 1000).start();
		}
	}

	/** Adds a banner to the frame; AdFailedListener replaces it by the fallback when none loads. */
	void loadBanner(Activity activity, FrameLayout frame) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(BANNER_ID);
		adView.setAdListener(new AdFailedListener(this, activity, frame));
		frame.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	void showFallbackAd(Context context, FrameLayout frame) {
		frame.removeAllViews();
		frame.addView(new Banner(context));
	}

	/** Asks for a native ad; NativeAdLoadedListener keeps it in nativeAd. */
	void load(Context context) {
		new AdLoader.Builder(context, NATIVE_ID)
				.forUnifiedNativeAd(new NativeAdLoadedListener(this)).build()
				.loadAd(new AdRequest.Builder().build());
	}

	/** Shows nativeAd in the given layout, or a banner while none has been loaded. */
	void loadBannerAd(Activity activity, FrameLayout frame, int layout) {
		if (nativeAd == null) {
			loadBanner(activity, frame);
			return;
		}
		// The frame is the parent only for layout params, and the layout must contain
		// R.id.ad_headline.
		View adView = activity.getLayoutInflater().inflate(layout, frame, false);
		((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
		nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoLifecycleListener(this));
		// Replaces whatever banner or earlier native view the frame held, so one ad view remains.
		frame.removeAllViews();
		frame.addView(adView);
	}
}
