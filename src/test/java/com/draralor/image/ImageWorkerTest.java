/*
 * Serves a generated 40×30 PNG from a local HTTP server that counts requests, then has ImageWorker
 * load it into an ImageView. The test checks that one download puts the bitmap in both the memory
 * and disk caches of the worker's ImageCache, and that a later load of the same URL is served
 * without another request.
 */
package com.draralor.image;

import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageWorkerTest {

    private HttpServer server;
    /**
     * Counts requests to the image path; the asserts use it to prove the second load did not
     * download again.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void serveAnImage() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port; the test reads it back from getAddress to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/cover.png", exchange -> {
            hits.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // Sending the exact body length sets the Content-Length, so the client reads exactly
            // these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        server.stop(0);
    }

    @Test
    public void loadImageFetchesOverHttpShowsItAndKeepsItInMemoryAndOnDisk() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageWorker worker = ImageWorker.getInstance(activity);
        ImageView view = new ImageView(activity);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/cover.png";

        // The first load is asynchronous: it downloads off the main thread and posts the result
        // back, hence the polling loop below.
        worker.loadImage(url, view);
        ImageCache cache = worker.getImageCache();
        // Wait until the task has delivered its result to the view on the main thread.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(20);
            // Runs the main looper's pending tasks so the posted result can reach the view;
            // without it the loop would reach its limit of 500 × 20 ms.
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap inMemory = cache.get(url);
        assertNotNull("bitmap in the memory cache", inMemory);
        assertEquals(1, hits.get());
        // The disk cache is keyed by the generated key, not the raw URL, while the memory cache
        // and getFromDisk take the URL.
        String key = CacheKeyGenerator.generateKey(url);
        assertTrue("file in the disk cache", new File(cache.getDiskCache().getFilePath(key)).length() > 0);
        assertTrue(cache.getDiskCache().containsKey(key));
        assertNotNull(cache.getFromDisk(url));
        // A TransitionDrawable marks the downloaded path, where the bitmap is faded in.
        assertTrue(view.getDrawable() instanceof TransitionDrawable);

        // A second request for the same URL is answered from memory, with no new download.
        ImageView second = new ImageView(activity);
        worker.loadImage(url, second);
        assertEquals(1, hits.get());
        // Checked with no idling, so a memory hit is set on the view inside loadImage, as a plain
        // BitmapDrawable with no fade.
        assertTrue(second.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
