/*
 * Refreshes SavedElement's grid when a message with what equal to 1 arrives. If there are saved
 * paths, it creates and attaches a GridImageAdapter on first use or notifies the existing one,
 * then shows the grid. Otherwise it shows the no-data text. Other message codes change nothing.
 */
package com.selnedex.photosketchmask;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SavedElementMessageHandler implements Handler.Callback {
    final SavedElement savedElement;

    SavedElementMessageHandler(SavedElement element) {
        this.savedElement = element;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (savedElement.settings.savedImagePaths.size() > 0) {
                if (savedElement.adapter == null) {
                    savedElement.adapter = savedElement.new GridImageAdapter();
                    savedElement.gridView.setAdapter(savedElement.adapter);
                } else
                    savedElement.adapter.notifyDataSetChanged();
                savedElement.gridView.setVisibility(View.VISIBLE);
                savedElement.noDataText.setVisibility(View.GONE);
            } else {
                savedElement.gridView.setVisibility(View.GONE);
                savedElement.noDataText.setVisibility(View.VISIBLE);
            }

        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
