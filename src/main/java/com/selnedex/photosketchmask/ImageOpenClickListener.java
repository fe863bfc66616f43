/*
 * Opens ImageActivity for one grid item, passing its position as the INDEX extra. The adapter's
 * SavedElement activity serves both as the intent's context and as the activity that starts it.
 */
package com.selnedex.photosketchmask;

import android.content.Intent;
import android.view.View;

class ImageOpenClickListener implements View.OnClickListener {
    final SavedElement.GridImageAdapter adapter;
    final int index;

    ImageOpenClickListener(SavedElement.GridImageAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.savedElement, ImageActivity.class);
        intent.putExtra("INDEX", index);
        adapter.savedElement.startActivity(intent);

    }
}
