/*
 * Stores each loaded native ad in the owner's nativeAd field, replacing whatever ad was held there
 * before.
 */
package com.selnedex.photosketchmask;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	NativeAdLoadedListener(AppConfig appConfig) {
		this.owner = appConfig;
	}
	
	final AppConfig owner;

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
		owner.nativeAd = ad;
	}

}
