// Stand-in for the Google Mobile Ads SDK's VideoController: takes its callbacks; no video plays.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * Drops the callbacks, so onVideoEnd is never called, unlike the SDK's controller.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
