/*
 * Toggles MainActivity2's dialogProgress view: visible while an image load runs and gone once it
 * succeeds. The field is read directly, so it must be set before a load begins.
 */
package com.selnedex.photosketchmask;

import android.view.View;

import app.image.loader.LoadCallback;

class LoadProgressCallback implements LoadCallback {
    final MainActivity2 activity;

    LoadProgressCallback(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted() {
        activity.dialogProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSuccess() {
        activity.dialogProgress.setVisibility(View.GONE);

    }
}
