/*
 * Fetches an image URI over HTTP and returns the open body stream, whether the platform cache
 * answered, and the announced length. The NO_CACHE flag turns off cache use for the connection. A
 * status outside 2xx disconnects and throws, while a success leaves the connection open for the
 * caller to read.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HttpURLConnection; a response outside 2xx is an IOException.
 */
class ImageDownloader {
    /** Network flag: bypass any installed response cache. */
    static final int NO_CACHE = 1;

    DownloadResponse load(Uri uri, int networkFlags) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        // Timeouts are given in milliseconds: 15 s to connect and 20 s for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        connection.setUseCaches((networkFlags & NO_CACHE) == 0);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException(code + " " + connection.getResponseMessage() + " for " + uri);
        }
        // Android's HTTP stack names the answer's origin in this header, e.g. "CACHE 200".
        String origin = connection.getHeaderField("X-Android-Response-Source");
        boolean fromCache = origin != null && origin.startsWith("CACHE");
        // No bitmap is decoded here. The length is -1 when the server announces none.
        return new DownloadResponse(null, connection.getInputStream(), fromCache, connection.getContentLength());
    }

    /**
     * Holds either a bitmap or a stream; the load method above only ever fills the stream.
     */
    static class DownloadResponse {
        final Bitmap bitmap;
        final InputStream stream;
        final boolean fromCache;
        final long contentLength;

        DownloadResponse(Bitmap bitmap, InputStream stream, boolean fromCache, long contentLength) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.fromCache = fromCache;
            this.contentLength = contentLength;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        InputStream getStream() {
            return stream;
        }

        long getContentLength() {
            return contentLength;
        }
    }
}
