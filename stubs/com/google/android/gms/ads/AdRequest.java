// Stand-in for the Google Mobile Ads SDK's AdRequest: carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code the SDK reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
