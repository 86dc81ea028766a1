/*
 * Checks that a ping the local server refuses is written to the app's vv_url file, and that a
 * later resend delivers it and removes the file. A throwaway HTTP server records each request's
 * method and URI in a queue, so the test can wait for each request. The test changes the status
 * the server answers with between the two phases: 500 while pinging, then 200 before the resend.
 * The order matters: the test waits for the file to hold the URL before switching to 200.
 */
package com.youku.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedUrlSenderTest {

    /** A ping the server refuses is kept in vv_url, and the resend delivers it and empties the file. */
    @Test
    public void failedPingIsKeptAndResent() throws Exception {
        LinkedBlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // This is a one-element array because the handler lambda can only capture effectively
        // final variables, and the test must change the status after the lambda exists.
        int[] status = {500};
        // Port 0 lets the OS pick a free port, and the URL below reads the real port back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hvt", ex -> {
            hits.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            // A length of -1 sends the headers with no response body.
            ex.sendResponseHeaders(status[0], -1);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            File vvUrl = app.getFileStreamPath("vv_url");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hvt?v_id=abc&type=end";

            new UrlPinger(url, app).execute();
            assertEquals("POST /hvt?v_id=abc&type=end", hits.poll(5, TimeUnit.SECONDS));
            String kept = url + "\r\n";
            // The request arriving does not by itself show that the file has been written. So this
            // polls for up to 5 s (250 × 20 ms) until the file is at least as long as the URL plus
            // CRLF.
            for (int i = 0; i < 250 && vvUrl.length() < kept.length(); i++) Thread.sleep(20);
            assertEquals(kept, new String(Files.readAllBytes(vvUrl.toPath()), StandardCharsets.UTF_8));

            status[0] = 200;
            new CachedUrlSender().resendCachedUrls(app);
            assertEquals("POST /hvt?v_id=abc&type=end", hits.poll(5, TimeUnit.SECONDS));
            // Waits a fixed time after the second request so the file has a chance to be deleted
            // before it is checked.
            Thread.sleep(200);
            assertFalse(vvUrl.exists());
        } finally {
            server.stop(0);
        }
    }
}
