/*
 * Holds mutable state for one load: the URI, network flags that fetch can change between attempts,
 * a target size copied from the view, and the crop choice.
 */
package app.image.loader;

import android.net.Uri;

/**
 * What to load and at which size; a zero size means the image's own size.
 */
final class Request {
    final Uri uri;
    int networkFlags;
    int targetWidth;
    int targetHeight;
    boolean centerCrop;

    Request(Uri uri) {
        this.uri = uri;
    }

    /**
     * Both sides must be positive; a view not yet laid out reports 0 and so has no size.
     */
    boolean hasSize() {
        return targetWidth > 0 && targetHeight > 0;
    }
}
