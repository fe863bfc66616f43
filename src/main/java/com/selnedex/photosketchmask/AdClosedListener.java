/*
 * Each time an ad is closed, asks the owning AppConfig to load a new interstitial with the context
 * stored at construction.
 */
package com.selnedex.photosketchmask;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener
{
	AdClosedListener(AppConfig appConfig, Context context)
	{
		this.owner = appConfig;
		this.context = context;
	}

	final AppConfig owner;
	final Context context;
	
	@Override
	public void onAdClosed()
    {
        super.onAdClosed();
        this.owner.loadInterstitial(this.context);
    }
}
