/*
 * Loads content: scheme URIs by opening an input stream through the Context's ContentResolver and
 * reporting the result as coming from disk. MediaStoreRequestHandler extends this class and reuses
 * openStream for its own stream fallback.
 */
package app.image.loader;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ContentRequestHandler extends RequestHandler {
    final Context context;

    ContentRequestHandler(Context context) {
        this.context = context;
    }

    @Override public boolean canHandle(Request data) {
        return "content".equals(data.uri.getScheme());
    }

    @Override public RequestResult load(Request request, int networkPolicy) throws IOException {
        return new RequestResult(openStream(request), Loading.LoadSource.DISK);
    }

    /**
     * Throws FileNotFoundException when the provider cannot open the URI, and load passes it on to
     * the caller as its declared IOException.
     */
    InputStream openStream(Request request) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.openInputStream(request.uri);
    }
}
