// Stand-in for the StartApp SDK's full-screen ads: there is no ad server here, so no splash or
// interstitial is ever shown.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {
    public static void disableAutoInterstitial() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
