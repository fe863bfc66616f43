package app.image.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

class MediaStoreRequestHandler extends ContentRequestHandler {
    /**
     * The query asks for a single column, so readOrientation can read it at index 0.
     */
    private static final String[] projection = new String[]{ MediaStore.Images.ImageColumns.ORIENTATION };

    MediaStoreRequestHandler(Context context) {
        super(context);
    }

    @Override public boolean canHandle(Request data) {
        Uri uri = data.uri;
        return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    @Override public RequestResult load(Request request, int networkPolicy) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        int exifOrientation = readOrientation(contentResolver, request.uri);

        String mimeType = contentResolver.getType(request.uri);
        // A null MIME type counts as an image.
        boolean isVideo = mimeType != null && mimeType.startsWith("video/");

        if (request.hasSize()) {
            ThumbnailSize firstSize = pickThumbnailSize(request.targetWidth, request.targetHeight);
            // For images the full-size kind is never fetched as a thumbnail; the original stream
            // is returned instead.
            if (!isVideo && firstSize == ThumbnailSize.FULL) {
                return new RequestResult(null, openStream(request), Loading.LoadSource.DISK, exifOrientation);
            }

            // Takes the numeric id from the last path segment, and throws if that segment is not a
            // number.
            long id = ContentUris.parseId(request.uri);

            // The bounds-only flag is set before calculateSampleSize, which receives the chosen
            // kind's nominal width and height as the source size.
            BitmapFactory.Options options = createBitmapOptions(request);
            options.inJustDecodeBounds = true;
            calculateSampleSize(request.targetWidth, request.targetHeight, firstSize.width, firstSize.height, options, request);

            Bitmap bitmap = null;
            if (isVideo) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                    firstSize == ThumbnailSize.FULL ? MediaStore.Video.Thumbnails.MINI_KIND : firstSize.id, options);
            } else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, firstSize.id, options);
            }

            // A null thumbnail falls through to the stream result below, so a sized request still
            // succeeds without one.
            if (bitmap != null) {
                return new RequestResult(bitmap, null, Loading.LoadSource.DISK, exifOrientation);
            }
        }

        return new RequestResult(null, openStream(request), Loading.LoadSource.DISK, exifOrientation);
    }

    /**
     * Both target sides must fit within a kind's size. For example, 100x50 fails MICRO because 100
     * > 96 but fits MINI (100 ≤ 512, 50 ≤ 384), while 600x100 falls through to FULL. Zero sizes
     * always pick MICRO.
     */
    static ThumbnailSize pickThumbnailSize(int targetWidth, int targetHeight) {
        if (targetWidth <= ThumbnailSize.MICRO.width && targetHeight <= ThumbnailSize.MICRO.height) {
            return ThumbnailSize.MICRO;
        }

        if (targetWidth <= ThumbnailSize.MINI.width && targetHeight <= ThumbnailSize.MINI.height) {
            return ThumbnailSize.MINI;
        }

        return ThumbnailSize.FULL;
    }

    /**
     * Returns 0 when the query gives no cursor or no rows, or throws a RuntimeException. The
     * finally block closes the cursor on every path.
     */
    static int readOrientation(ContentResolver contentResolver, Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } catch (RuntimeException ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    enum ThumbnailSize {
        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),

        MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),

        /**
         * The -1 sizes never take part in matching, because FULL is only reached as the fallback.
         */
        FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

        final int id;
        final int width;
        final int height;

        ThumbnailSize(int id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }
    }
}
