/*
 * When an ad fails to load, passes the stored context and frame layout to the owner's
 * showFallbackAd, so the owner shows its fallback in that same layout.
 */
package com.selnedex.photosketchmask;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

class AdFailedListener extends AdListener {
	AdFailedListener(AppConfig appConfig, Context context,
			FrameLayout frameLayout) {
		this.owner = appConfig;
		this.context = context;
		this.layout = frameLayout;
	}

	final AppConfig owner;
	final Context context;
	final FrameLayout layout;

	@Override
	public void onAdFailedToLoad(int error) {
		super.onAdFailedToLoad(error);
		this.owner.showFallbackAd(this.context,
				this.layout);
	}

}
