/*
 * Adds each reported content length to totalBytes while holding the instance lock.
 */
package app.image.loader;

/**
 * Keeps the running total of bytes announced by network downloads.
 */
class NetworkPolicy {
    long totalBytes;

    synchronized void recordContentLength(long length) {
        totalBytes += length;
    }
}
