/*
 * Exercises three request paths of the image loader: the media-store handler's thumbnail sizing,
 * orientation lookup and rotation; the network handler against a local HTTP server, including byte
 * counting and error status; and the retry that follows an empty cached body. Content providers
 * are registered through Robolectric under fixed authorities, and streams reach the content
 * resolver through its shadow. Nothing leaves the local machine.
 */
package app.image.loader;

import static app.image.loader.MediaStoreRequestHandler.ThumbnailSize.FULL;
import static app.image.loader.MediaStoreRequestHandler.ThumbnailSize.MICRO;
import static app.image.loader.MediaStoreRequestHandler.ThumbnailSize.MINI;
import static app.image.loader.MediaStoreRequestHandler.pickThumbnailSize;
import static app.image.loader.MediaStoreRequestHandler.readOrientation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlersTest {
    /**
     * Robolectric's application for the current test; its cache dir holds the PNG and its resolver
     * reaches the registered provider.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Every picture is turned by 90 degrees. */
    public static class MediaProvider extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // MatrixCursor needs as many values per row as it has columns, so the single value 90
            // works only when the caller asks for one column, as readOrientation is expected to.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{ 90 });
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mediaStoreSizesThumbnailsAndTurnsByOrientation() throws Exception {
        // The cases bracket the limits: 96 by 96 is still MICRO, a width of 97 moves to MINI even
        // with a height of 10, and 600 wide reaches FULL.
        assertEquals(MICRO, pickThumbnailSize(96, 96));
        assertEquals(MINI, pickThumbnailSize(97, 10));
        assertEquals(FULL, pickThumbnailSize(600, 100));

        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        assertEquals(90, readOrientation(resolver, uri));
        assertEquals(0, readOrientation(resolver, Uri.parse("content://elsewhere/7")));

        // The 400x300 picture (red left, blue right) comes back turned clockwise: red on top.
        byte[] png = Files.readAllBytes(LoadingTest.writePng(app.getCacheDir()).toPath());
        // The shadow resolver hands out this stream when the URI is opened, while the orientation
        // still comes from MediaProvider's query.
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(png));
        Bitmap bitmap = new Loading(app).decode(new Request(uri));
        // A 90-degree turn swaps width and height, so 400x300 becomes 300x400. Turned clockwise,
        // the red left half moves to the top: (150, 10) is red and (150, 390), near the bottom, is
        // blue.
        assertEquals(300, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(150, 10));
        assertEquals(Color.BLUE, bitmap.getPixel(150, 390));
    }

    @Test
    public void downloadsFromAServerAndFailsOnErrorStatus() throws Exception {
        byte[] png = Files.readAllBytes(LoadingTest.writePng(app.getCacheDir()).toPath());
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 uses
        // the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            // A response length of -1 tells the server that no body follows, so the 404 carries
            // none.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            exchange.getResponseBody().write(found ? png : new byte[0]);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            NetworkPolicy policy = new NetworkPolicy();
            NetworkRequestHandler handler = new NetworkRequestHandler(new ImageDownloader(), policy);
            // The second argument holds the network flags, here none.
            RequestResult result = handler.load(new Request(Uri.parse(base + "/a.png")), 0);
            assertEquals(400, BitmapFactory.decodeStream(result.stream).getWidth());
            // The policy counts the bytes that pass through it, so after one full download its
            // total equals the PNG's length.
            assertEquals(png.length, policy.totalBytes);
            try {
                handler.load(new Request(Uri.parse(base + "/b.png")), 0);
                fail();
            } catch (IOException expected) {
                // The failure is expected to carry the HTTP status at the start of its message.
                assertTrue(expected.getMessage().startsWith("404"));
            }
        } finally {
            // Stopping in finally keeps a failing assertion from leaving the server holding its
            // port.
            server.stop(0);
        }
    }

    @Test
    public void emptyCachedBodyIsRejectedThenRetriedPastTheCache() throws Exception {
        // A one-element array lets the anonymous stream record its close, since a local captured
        // by it must stay effectively final.
        boolean[] closed = { false };
        ImageDownloader downloader = new ImageDownloader() {
            @Override DownloadResponse load(Uri uri, int networkFlags) {
                // Only a load that carries NO_CACHE gets a real 7x5 bitmap. Every other load gets
                // an empty stream with true as the third argument, which is the body the handler
                // must reject.
                if ((networkFlags & NO_CACHE) != 0) {
                    return new DownloadResponse(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888), null, false, 0);
                }
                return new DownloadResponse(null, new ByteArrayInputStream(new byte[0]) {
                    @Override public void close() { closed[0] = true; }
                }, true, 0);
            }
        };
        NetworkRequestHandler handler = new NetworkRequestHandler(downloader, new NetworkPolicy());
        Request request = new Request(Uri.parse("http://example.invalid/a.png"));
        try {
            handler.load(request, 0);
            fail();
        } catch (NetworkRequestHandler.ZeroLengthException expected) {
            // Rejecting the zero-length body must also close its stream, or the flag stays false.
            assertTrue(closed[0]);
        }
        // Loading retries it with NO_CACHE, as the handler allows.
        Loading loading = new Loading(app);
        // The handler at index 3 of Loading's list is replaced with this one. The test relies on
        // that slot serving this http URI, so decode runs through the stub downloader.
        loading.handlers.set(3, handler);
        // Width 7 can only come from the NO_CACHE branch, so this shows that decode caught the
        // ZeroLengthException and retried with that flag.
        assertEquals(7, loading.decode(request).getWidth());
    }
}
