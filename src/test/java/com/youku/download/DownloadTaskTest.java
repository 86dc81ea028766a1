/*
 * Runs DownloadTask over a SegmentedDownloadRecord against a local server and checks the listener
 * calls, the bytes in each target file and the Range headers sent. The server serves two seeded
 * random payloads under /seg0 and /seg1. It honours the start of a "bytes=from-" range and records
 * each range. run() starts the task and pumps the Robolectric main looper until two listener calls
 * arrive. Each test expects a start call and then exactly one ending call. The cases cover a fresh
 * download, resuming a partial file, a server that ignores ranges, and a missing segment.
 */
package com.youku.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * The number after /seg picks the payload: /seg0 is 30000 bytes and /seg1 is 12345 bytes.
     */
    private final byte[][] parts = new byte[2][];
    /**
     * A copy-on-write list is used because the server's handler threads append while the test
     * thread reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws IOException {
        // The fixed seed makes the payloads the same on every run, so a failure repeats.
        Random r = new Random(7);
        parts[0] = new byte[30000];
        parts[1] = new byte[12345];
        r.nextBytes(parts[0]);
        r.nextBytes(parts[1]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Any other path, such as /gone, gets a 404 and records no range.
            if (!path.startsWith("/seg")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // substring(4) takes the digits after "/seg", so "/seg1" gives index 1.
            byte[] data = parts[Integer.parseInt(path.substring(4))];
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(path + " " + range);
            // Every /seg request must carry a Range header that starts with "bytes=". For
            // "bytes=8616-30000" this yields 8616; the end value is ignored, and the body always
            // runs to the end of the payload.
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            // A nonzero start answers 206 and a zero start answers 200. The length is the bytes
            // remaining, for example 30000 - 8616 = 21384.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
            OutputStream out = ex.getResponseBody();
            out.write(data, from, data.length - from);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DownloadSegment segment(String path, int size, File file) {
        DownloadSegment s = new DownloadSegment();
        s.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        s.setSize(size);
        s.setFilePath(file.getAbsolutePath());
        return s;
    }

    /** Runs the task and returns the listener's calls once it has ended. */
    private List<String> run(DownloadSegment... segments) throws InterruptedException {
        SegmentedDownloadRecord record = new SegmentedDownloadRecord();
        record.setTitle("clip");
        record.setSegments(new ArrayList<>(Arrays.asList(segments)));
        // A thread-safe list is used because the listener may be called off the test thread.
        List<String> calls = new CopyOnWriteArrayList<>();
        DownloadTask task = new DownloadTask(record);
        task.setListener(new DownloadStateListener() {
            public void onStart(String title) { calls.add("start " + title); }
            public void onResume(String title) { calls.add("resume"); }
            // Progress is not recorded, so the list only ever gets the start call and the ending
            // calls.
            public void onProgress(String title, double progress, double speed) { }
            public void onError(String title, int code, Exception e) { calls.add("error " + code); }
            public void onTimeout(String title) { calls.add("timeout"); }
            public void onForbidden(String title) { calls.add("forbidden"); }
            public void onCancel(String title) { calls.add("cancel"); }
            public void onFinish(String title) { calls.add("finish " + title); }
        });
        task.execute();
        // Waits up to 5 s (500 × 10 ms). Idling the main looper runs whatever has been posted to
        // it, so callbacks delivered there reach the list.
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the task never ended, fewer than two calls come back, and the caller's equality check
        // fails.
        return calls;
    }

    /** The segments are fetched one after another into their files. */
    @Test
    public void downloadsEverySegment() throws Exception {
        File f0 = tmp.newFile(), f1 = tmp.newFile();
        List<String> calls = run(segment("/seg0", parts[0].length, f0), segment("/seg1", parts[1].length, f1));
        assertEquals(Arrays.asList("start clip", "finish clip"), calls);
        assertArrayEquals(parts[0], Files.readAllBytes(f0.toPath()));
        assertArrayEquals(parts[1], Files.readAllBytes(f1.toPath()));
    }

    /** A partial file is resumed four buffers before its end, and the result is whole. */
    @Test
    public void resumesPartialSegment() throws Exception {
        File f0 = tmp.newFile();
        Files.write(f0.toPath(), Arrays.copyOf(parts[0], 25000));
        List<String> calls = run(segment("/seg0", parts[0].length, f0));
        assertEquals(Arrays.asList("start clip", "finish clip"), calls);
        // 25000 - 4 × 4096 = 8616, so exactly one request is expected, with "bytes=8616-30000".
        // The end of the range is the segment size, not size - 1.
        assertEquals(Arrays.asList("/seg0 bytes=" + (25000 - 4 * 4096) + "-" + parts[0].length), ranges);
        assertArrayEquals(parts[0], Files.readAllBytes(f0.toPath()));
    }

    /** A server that ignores the range and answers 200 with the whole body still leaves the file whole. */
    @Test
    public void resumeAgainstServerIgnoringRangeKeepsFileWhole() throws Exception {
        // HttpServer routes a request to the context with the longest matching path prefix, so
        // /whole0 reaches this handler rather than "/". This handler ignores Range, always answers
        // 200 with all 30000 bytes, and records nothing in ranges.
        server.createContext("/whole0", ex -> {
            ex.sendResponseHeaders(200, parts[0].length);
            ex.getResponseBody().write(parts[0]);
            ex.close();
        });
        File f0 = tmp.newFile();
        Files.write(f0.toPath(), Arrays.copyOf(parts[0], 25000));
        List<String> calls = run(segment("/whole0", parts[0].length, f0));
        assertEquals(Arrays.asList("start clip", "finish clip"), calls);
        // The file must hold exactly the 30000-byte payload, not the 25000-byte prefix with the
        // whole body added after it.
        assertArrayEquals(parts[0], Files.readAllBytes(f0.toPath()));
    }

    /** A missing segment stops the task as forbidden, and the later segments are not fetched. */
    @Test
    public void missingSegmentIsForbidden() throws Exception {
        File f0 = tmp.newFile(), f1 = tmp.newFile();
        // /gone gets a 404 from the default handler. An empty ranges list shows that /seg1 was
        // never requested.
        List<String> calls = run(segment("/gone", 100, f0), segment("/seg1", parts[1].length, f1));
        assertEquals(Arrays.asList("start clip", "forbidden"), calls);
        assertEquals(0, ranges.size());
    }
}
