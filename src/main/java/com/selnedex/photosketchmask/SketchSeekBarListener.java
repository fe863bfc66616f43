/*
 * Sends every seek bar progress change, whether from the user or from code, straight to
 * SketchActivity.applyAlpha. The start and stop tracking callbacks do nothing.
 */
package com.selnedex.photosketchmask;

import android.widget.SeekBar;

class SketchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SketchActivity activity;

    SketchSeekBarListener(SketchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
