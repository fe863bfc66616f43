/*
 * Closes any Closeable, doing nothing for null and swallowing an IOException thrown by close.
 */
package app.image.loader;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
