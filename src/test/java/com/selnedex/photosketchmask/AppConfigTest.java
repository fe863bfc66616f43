/*
 * Tests the ad handling kept in the AppConfig singleton. A failed banner must fall back to another
 * provider's Banner in the same frame, an interstitial must wait on a timer, and a native ad must
 * replace the banner once it is delivered. The singleton survives between tests, so setUp clears
 * its native ad and timer flag before each one. Each test drives pending work by running the main
 * looper.
 */
package com.selnedex.photosketchmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppConfigTest {
	AppConfig config = AppConfig.getInstance();
	Activity activity;
	FrameLayout frame;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new FrameLayout(activity);
		// Without this reset, a native ad or a finished timer left by an earlier test would change
		// which view or show a test sees.
		config.nativeAd = null;
		config.timerFinished = false;
	}

	@Test
	public void failedBannerIsReplacedByTheFallbackInTheSameFrame() {
		config.loadBanner(activity, frame);
		assertTrue(frame.getChildAt(0) instanceof AdView);
		// Running the pending main-thread work lets the ad load fail here. The test expects the
		// failure to swap the AdView for a Banner rather than add the Banner beside it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof Banner);
	}

	@Test
	public void interstitialShowsOnlyAfterTheTimerAndRestartsIt() {
		int[] shown = new int[1];
		config.init(activity);
		// A stub that always reports loaded and counts its show calls, so only the timer decides
		// whether it shows.
		config.interstitialAd = new InterstitialAd(activity) {
			@Override
			public boolean isLoaded() {
				return true;
			}

			@Override
			public void show() {
				shown[0]++;
			}
		};
		// Called right after init, before the timer has run out, so nothing shows.
		config.showInterstitial(activity, true);
		assertEquals(0, shown[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// After 31 seconds the timer has finished. The first call shows the ad and restarts the
		// timer, so the second call right after is refused and the count stays at 1.
		config.showInterstitial(activity, true);
		config.showInterstitial(activity, true);
		assertEquals(1, shown[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// Another 31 seconds lets the restarted timer finish, which allows a second show.
		config.showInterstitial(activity, true);
		assertEquals(2, shown[0]);
	}

	@Test
	public void bannerAdShowsTheNativeAdOnceDeliveredAndABannerBefore() {
		// No native ad has arrived yet, so the call falls back to an AdView.
		config.loadBannerAd(activity, frame, R.layout.banner);
		assertTrue(frame.getChildAt(0) instanceof AdView);

		// The listener receives a native ad directly, with only the headline and the video
		// controller overridden.
		new NativeAdLoadedListener(config).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
			@Override
			public String getHeadline() {
				return "Sketch more";
			}

			@Override
			public VideoController getVideoController() {
				return new VideoController();
			}
		});
		config.loadBannerAd(activity, frame, R.layout.banner);
		// The second call replaces the earlier AdView rather than adding to it, and it inflates
		// the given layout filled with the ad's headline.
		assertEquals(1, frame.getChildCount());
		TextView headline = (TextView) frame.getChildAt(0).findViewById(R.id.ad_headline);
		assertEquals("Sketch more", headline.getText().toString());
	}
}
