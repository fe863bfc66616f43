/*
 * Handles file-scheme requests by opening a stream on the URI's path, tagged as coming from disk.
 * Loading reads and closes that stream.
 */
package app.image.loader;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Serves file-scheme URIs by opening the file.
 */
class FileRequestHandler extends RequestHandler {
    @Override public boolean canHandle(Request data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override public RequestResult load(Request request, int networkPolicy) throws IOException {
        return new RequestResult(new FileInputStream(request.uri.getPath()), Loading.LoadSource.DISK);
    }
}
