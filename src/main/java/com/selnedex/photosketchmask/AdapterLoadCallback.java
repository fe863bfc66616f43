/*
 * Ties image loading to one grid cell: its progress indicator shows when a load starts and hides
 * on success. The adapter reference is kept alongside the holder.
 */
package com.selnedex.photosketchmask;

import android.view.View;

import app.image.loader.LoadCallback;

class AdapterLoadCallback implements LoadCallback {
    final SavedElement.GridImageAdapter adapter;
    final SavedElement.GridImageAdapter.ViewHolder holder;

    AdapterLoadCallback(SavedElement.GridImageAdapter adapter, SavedElement.GridImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadStarted() {
        holder.progress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSuccess() {
        holder.progress.setVisibility(View.GONE);

    }
}
