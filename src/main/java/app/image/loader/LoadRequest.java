/*
 * Builds one load. fit and centerCrop set options, then into records the view's latest request and
 * submits it to Loading. The submit happens at once, or for fit after a pre-draw in which the view
 * has a size.
 */
package app.image.loader;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * One picture on its way into an ImageView, as {@link Loading#load} hands it out.
 */
public class LoadRequest {
    final Loading loading;
    final Request request;
    private boolean fit;

    LoadRequest(Loading loading, Request request) {
        this.loading = loading;
        this.request = request;
    }

    /** Decodes at the target view's size, waiting for its layout when it has none yet. */
    public LoadRequest fit() {
        fit = true;
        return this;
    }

    /** With fit(), scales and crops the picture to fill the view's size exactly. */
    public LoadRequest centerCrop() {
        request.centerCrop = true;
        return this;
    }

    public void into(final ImageView view, final LoadCallback callback) {
        callback.onLoadStarted();
        loading.targets.put(view, this);
        // Without fit, or when the view already has a width and height, the request is sent now.
        // Calling sizeFrom copies the view's size into the Request either way.
        if (!fit || sizeFrom(view)) {
            loading.submit(this, view, callback);
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // Returning true lets the frame draw; the listener stays registered until a
                // pre-draw finds a nonzero size.
                if (!sizeFrom(view)) {
                    return true;
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Submits only if no later into call has taken this view in the meantime.
                if (loading.targets.get(view) == LoadRequest.this) {
                    loading.submit(LoadRequest.this, view, callback);
                }
                return true;
            }
        });
    }

    private boolean sizeFrom(ImageView view) {
        request.targetWidth = view.getWidth();
        request.targetHeight = view.getHeight();
        return request.hasSize();
    }
}
