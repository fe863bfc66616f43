/*
 * onLoadStarted runs inside into itself; onSuccess runs on the main thread after the bitmap is
 * set.
 */
package app.image.loader;

/**
 * Told when a load into an ImageView starts and when its bitmap has been set. A failed load gets
 * no further call.
 */
public interface LoadCallback {
    void onLoadStarted();

    void onSuccess();
}
