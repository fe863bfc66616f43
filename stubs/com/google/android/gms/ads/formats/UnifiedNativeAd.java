// Stand-in for the Google Mobile Ads SDK's native ad: the headline and the video controller.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Declares only two getters; the SDK's class also has others, such as getBody and getIcon.
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
