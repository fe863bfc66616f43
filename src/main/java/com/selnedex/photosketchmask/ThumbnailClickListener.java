/*
 * Handles a tap on one of MainActivity2's filter thumbnails, ignoring it while the progress bar is
 * visible. One pass marks the tapped thumbnail, clears every other highlight, and reapplies the
 * filter only when the selection changes.
 */
package com.selnedex.photosketchmask;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final MainActivity2 activity;

    ThumbnailClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.progressBar.getVisibility() == View.VISIBLE)
            return;
        for (int i = 0; i < activity.thumbnails.length; i++) {
            if (v == activity.thumbnails[i]) {
                // Tapping the thumbnail that is already selected leaves both its highlight and the
                // filter untouched.
                if (i != activity.selected) {
                    activity.selected = i;
                    activity.selectIcons[i].setBackgroundResource(R.drawable.selected);
                    activity.applyFilter();
                }
            } else {
                activity.selectIcons[i].setBackgroundResource(0);
            }
        }
    }
}
