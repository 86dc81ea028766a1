/*
 * Checks the exact leading query fields of the start and end play reports, and checks whether a ts
 * field is present. The exposure URL system property points the reports at a local server, whose
 * handler queues each request's method and raw query. The logging Config is initialised before
 * either report. After the two reports, a short empty poll shows that no further request was sent.
 */
package com.youku.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IrTrackerTest {

    /** A start report sends no progress and no ts; an end report sends the play time as progress and spend, with ts. */
    @Test
    public void startAndEndReports() throws Exception {
        LinkedBlockingQueue<String> queries = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hvt", ex -> {
            queries.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // This must be set before the reports are made, because the test expects them to go to
        // this URL.
        System.setProperty("youku.exposure.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/hvt");
        try {
            Application app = RuntimeEnvironment.getApplication();
            com.draralor.logging.Config.init("test", "xiangmo", app);

            IrTracker.reportVideoPlay(app, "XMzA", 300);
            String start = queries.poll(5, TimeUnit.SECONDS);
            // startsWith is used because more parameters follow; the prefix fixes the order of the
            // listed ones. For a start report of a 300-second video, the test expects spend=0 and
            // progress=0.
            assertTrue(start, start.startsWith("GET os=0&_UA=UA-YOUKU-150001&type=start&_t=i&_z=m&v_id=XMzA&spend=0&len=300&av=1.0&progress=0&"));
            assertFalse(start, start.contains("&ts="));

            IrTracker.reportVideoEnd(app, "XMzA", 300, 125);
            String end = queries.poll(5, TimeUnit.SECONDS);
            assertTrue(end, end.startsWith("GET os=0&_UA=UA-YOUKU-150001&type=end&_t=i&_z=m&v_id=XMzA&spend=125&len=300&av=1.0&progress=125&"));
            // \d{13} matches a millisecond epoch timestamp, and the trailing & requires ts not to
            // be the last parameter.
            assertTrue(end, end.matches(".*&ts=\\d{13}&.*"));
            // A null after 200 ms means the two calls produced exactly two requests.
            assertEquals(null, queries.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }
}
