package com.selnedex.photosketchmask;

import com.google.android.gms.ads.VideoController;

/**
 * Only onVideoEnd is overridden, and it just calls super.
 */
class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
	VideoLifecycleListener(AppConfig appConfig) {
		this.owner = appConfig;
	}
	
	final AppConfig owner;

    @Override
    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
