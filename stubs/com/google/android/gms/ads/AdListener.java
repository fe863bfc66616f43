// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks with empty defaults.
package com.google.android.gms.ads;

/**
 * Declares only two callbacks; the SDK's class also has others, such as onAdLoaded and onAdOpened.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
