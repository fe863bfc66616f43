/*
 * Loads http and https URIs through the ImageDownloader, passing along the request's network
 * flags. A decoded bitmap is preferred. Otherwise the body stream is returned, tagged as disk when
 * it came from the downloader's cache and as network otherwise. The handler allows retries, two of
 * them, and is usable when there is no network info or the network is connected.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

class NetworkRequestHandler extends RequestHandler {

    private final ImageDownloader downloader;
    private final NetworkPolicy networkPolicy;

    public NetworkRequestHandler(ImageDownloader downloader, NetworkPolicy networkPolicy) {
        this.downloader = downloader;
        this.networkPolicy = networkPolicy;
    }

    @Override
    public boolean canHandle(Request request) {
        String scheme = request.uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public RequestResult load(Request request, int networkPolicy) throws IOException {
        ImageDownloader.DownloadResponse response = downloader.load(request.uri, request.networkFlags);
        // A null response or a null stream both give a null result, not an exception.
        if (response == null) {
            return null;
        }

        Loading.LoadSource source = response.fromCache ? Loading.LoadSource.DISK : Loading.LoadSource.NETWORK;

        Bitmap bitmap = response.getBitmap();
        if (bitmap != null) {
            return new RequestResult(bitmap, source);
        }

        InputStream stream = response.getStream();
        if (stream == null) {
            return null;
        }

        // A cached response that declares zero length fails with ZeroLengthException, an
        // IOException. The stream is closed first so it is not leaked.
        if (source == Loading.LoadSource.DISK && response.getContentLength() == 0) {
            IoUtils.closeQuietly(stream);
            throw new ZeroLengthException("Received response with 0 content-length header.");
        }

        // Only fresh network responses with a positive declared length are recorded in the
        // NetworkPolicy, so cache hits and unknown lengths are skipped.
        if (source == Loading.LoadSource.NETWORK && response.getContentLength() > 0) {
            this.networkPolicy.recordContentLength(response.getContentLength());
        }
        return new RequestResult(stream, source);
    }

    @Override
    boolean supportsNetwork(boolean airplaneMode, NetworkInfo info) {
        return info == null || info.isConnected();
    }

    @Override
    int getRetryCount() {
        return 2;
    }

    @Override
    boolean supportsRetry() {
        return true;
    }

    static class ZeroLengthException extends IOException {
        public ZeroLengthException(String message) {
            super(message);
        }
    }
}
