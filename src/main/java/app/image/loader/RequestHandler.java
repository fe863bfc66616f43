/*
 * Base class for URI handlers. Its defaults are no network, no retry support and zero retries. It
 * also holds the sampling helpers that Loading.decode calls between its bounds decode and its full
 * decode.
 */
package app.image.loader;

import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * Loads the requests whose URI it can handle; Loading gives each request to the first that can.
 */
abstract class RequestHandler {
    abstract boolean canHandle(Request data);

    abstract RequestResult load(Request request, int networkPolicy) throws IOException;

    boolean supportsNetwork(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    int getRetryCount() {
        return 0;
    }

    boolean supportsRetry() {
        return false;
    }

    /** Bounds are read first only when the request has a size to sample down to. */
    static BitmapFactory.Options createBitmapOptions(Request request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without a target size, decode skips the bounds pass and decodes fully at sample 1.
        options.inJustDecodeBounds = request.hasSize();
        return options;
    }

    /**
     * Sets the largest power-of-two sample size that keeps a width x height image covering the
     * requested size: both sides for centerCrop, at least one side (fitting inside) otherwise.
     */
    static void calculateSampleSize(int reqWidth, int reqHeight, int width, int height,
                                    BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        while (true) {
            boolean widthCovers = width / (sampleSize * 2) >= reqWidth;
            boolean heightCovers = height / (sampleSize * 2) >= reqHeight;
            // centerCrop stops as soon as either side would fall below its target, while fit keeps
            // going while one side still reaches it. For 4000x3000 into 1000x1000, centerCrop
            // gives 2 (2000x1500) and fit gives 4 (1000x750).
            if (request.centerCrop ? !(widthCovers && heightCovers) : !(widthCovers || heightCovers)) {
                break;
            }
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // Clears the bounds flag so the next decode with these options reads pixels.
        options.inJustDecodeBounds = false;
    }
}
