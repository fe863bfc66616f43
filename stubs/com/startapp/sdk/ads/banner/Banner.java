// Stand-in for the StartApp SDK's banner: a plain empty view, as there is no ad server here.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
