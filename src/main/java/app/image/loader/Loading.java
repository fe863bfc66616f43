/*
 * Loads pictures into ImageViews through one shared instance built on the application context. A
 * LoadRequest records its view in targets and calls submit. A worker from a two-thread pool then
 * runs decode: fetch finds the first handler that accepts the URI, the stream is read fully and
 * sampled to any target size, and transform rotates and crops. The bitmap is posted to the main
 * thread and set only if it is still the view's latest request.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews: the request goes to the first handler that can take it, is
 * decoded on a small pool of threads and delivered on the main thread.
 */
public class Loading {
    public enum LoadSource { DISK, NETWORK }

    private static Loading singleton;

    final Context context;
    final List<RequestHandler> handlers = new ArrayList<>();
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    /** The latest request of each view, so a recycled view only shows what it last asked for. */
    final Map<ImageView, LoadRequest> targets = new WeakHashMap<>();

    Loading(Context context) {
        this.context = context;
        // Order matters, because fetch uses the first handler whose canHandle accepts the request.
        handlers.add(new MediaStoreRequestHandler(context));
        handlers.add(new ContentRequestHandler(context));
        handlers.add(new FileRequestHandler());
        handlers.add(new NetworkRequestHandler(new ImageDownloader(), new NetworkPolicy()));
    }

    public static synchronized Loading with(Context context) {
        if (singleton == null) {
            // The application context is stored rather than the caller's, so this long-lived
            // instance holds no shorter-lived context.
            singleton = new Loading(context.getApplicationContext());
        }
        return singleton;
    }

    public LoadRequest load(File file) {
        // Starts with no size, flags or crop; the returned LoadRequest sets them.
        return new LoadRequest(this, new Request(Uri.fromFile(file)));
    }

    /** Decodes off the main thread, then sets the bitmap if the view still wants this request. */
    void submit(final LoadRequest loadRequest, final ImageView view, final LoadCallback callback) {
        executor.execute(new Runnable() {
            @Override public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = decode(loadRequest.request);
                } catch (IOException | RuntimeException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        // Drops the bitmap if the view has since been given another request or its
                        // entry is gone.
                        if (targets.get(view) != loadRequest) {
                            return;
                        }
                        // Removing the entry marks the request done, so a later result for the
                        // same request is dropped.
                        targets.remove(view);
                        view.setImageBitmap(bitmap);
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    Bitmap decode(Request request) throws IOException {
        RequestResult result = fetch(request);
        if (result == null) {
            return null;
        }
        Bitmap bitmap = result.bitmap;
        if (bitmap == null) {
            // A stream result is read fully into memory so the same bytes can be decoded twice:
            // once for bounds, once for pixels.
            byte[] data = readAll(result.stream);
            BitmapFactory.Options options = RequestHandler.createBitmapOptions(request);
            // Set only when the request has a target size, as createBitmapOptions decides.
            if (options.inJustDecodeBounds) {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // The bounds describe the picture before rotation, so for 90 or 270 degrees the
                // target's sides are swapped. A 400x300 target for a picture needing 90 degrees is
                // compared as 300x400.
                boolean turned = result.exifOrientation % 180 != 0;
                RequestHandler.calculateSampleSize(turned ? request.targetHeight : request.targetWidth,
                    turned ? request.targetWidth : request.targetHeight, options.outWidth, options.outHeight, options, request);
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                // A null result from the full decode means the bytes are not a decodable image.
                throw new IOException("Cannot decode " + request.uri);
            }
        }
        return transform(bitmap, result.exifOrientation, request);
    }

    private RequestResult fetch(Request request) throws IOException {
        for (RequestHandler handler : handlers) {
            if (!handler.canHandle(request)) {
                continue;
            }
            // retries counts attempts beyond the first. With a count of 2 there are three tries;
            // the RequestHandler default of 0 throws the first failure.
            int retries = handler.getRetryCount();
            while (true) {
                try {
                    return handler.load(request, request.networkFlags);
                } catch (IOException e) {
                    // Gives up when the handler has no retry support, the retries are spent, or it
                    // refuses the current airplane-mode state. supportsNetwork is given null
                    // network info.
                    if (!handler.supportsRetry() || retries-- <= 0 || !handler.supportsNetwork(isAirplaneMode(), null)) {
                        throw e;
                    }
                    if (e instanceof NetworkRequestHandler.ZeroLengthException) {
                        // The flag stays set in the Request, so every later attempt bypasses the
                        // response cache.
                        request.networkFlags |= ImageDownloader.NO_CACHE;
                    }
                }
            }
        }
        // Reached only when no handler accepts the URI; a handler that accepts but fails has
        // already thrown.
        throw new IOException("No handler for " + request.uri);
    }

    private boolean isAirplaneMode() {
        // A missing setting counts as 0, meaning airplane mode is off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading it fails.
            IoUtils.closeQuietly(stream);
        }
    }

    /** Rotates by the orientation, then scales and crops to exactly the target size for centerCrop. */
    static Bitmap transform(Bitmap bitmap, int degrees, Request request) {
        if (degrees != 0) {
            Matrix rotation = new Matrix();
            rotation.setRotate(degrees);
            // The bitmap returned covers the rotated bounds, so 90 or 270 degrees swaps width and
            // height before the crop below.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        }
        if (request.centerCrop && request.hasSize()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The larger ratio makes the scaled picture cover the target on both sides, and the
            // crop is the target size divided by the scale. For 1000x500 into 200x200, scale is
            // 0.4, so a 500x500 square from x 250 is scaled to 200x200. Math.max(1, …) keeps a
            // crop side from rounding to 0.
            float scale = Math.max((float) request.targetWidth / width, (float) request.targetHeight / height);
            int cropWidth = Math.max(1, Math.round(request.targetWidth / scale));
            int cropHeight = Math.max(1, Math.round(request.targetHeight / scale));
            Matrix scaling = new Matrix();
            scaling.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, scaling, true);
        }
        return bitmap;
    }
}
