/*
 * Carries a handler's answer to Loading.decode, which uses the bitmap as it is or reads and closes
 * the stream. transform applies the stored rotation. The two short constructors set the rotation
 * to 0.
 */
package app.image.loader;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * A handler's answer: a decoded bitmap or a stream to decode, with the clockwise rotation in
 * degrees the picture needs.
 */
final class RequestResult {
    final Bitmap bitmap;
    final InputStream stream;
    final Loading.LoadSource source;
    final int exifOrientation;

    RequestResult(InputStream stream, Loading.LoadSource source) {
        this(null, stream, source, 0);
    }

    RequestResult(Bitmap bitmap, Loading.LoadSource source) {
        this(bitmap, null, source, 0);
    }

    RequestResult(Bitmap bitmap, InputStream stream, Loading.LoadSource source, int exifOrientation) {
        this.bitmap = bitmap;
        this.stream = stream;
        this.source = source;
        this.exifOrientation = exifOrientation;
    }
}
