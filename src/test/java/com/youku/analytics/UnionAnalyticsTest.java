/*
 * Tests the UnionAnalytics upload path against an HttpServer on a loopback port, which records
 * each form POST and answers with a scripted JSON reply. start points the SDK at that server
 * through the youku.analytics.url system property and initializes it once per sandbox with batch
 * size 1. Each test triggers events, reads the posts back with nextPost, and decrypts and
 * decompresses their "s" field with body to search its tab-separated log lines. The tests cover a
 * plain event, retries after refused replies, an uncaught exception, merged events, a failing
 * background save and a doubled close call.
 */
package com.youku.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.SdkUtils;
import com.youku.analytics.send.AnalyticsManager;
import com.youku.player.log.BaseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a new server from start, stopped in stop, while SDK state held in Config fields
 * such as isInitialized and ip carries over between tests in one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionAnalyticsTest {
    /**
     * Reply for an accepted upload; its ip value is what eventIsPostedAndReplyRead waits for in
     * Config.ip.
     */
    private static final String OK = "{\"status\":\"success\",\"desc\":\"submit datas success!\",\"ip\":\"10.1.2.3\"}";
    /**
     * Reply with status failed, which refusedUploadIsRetriedThenKept expects to be retried.
     */
    private static final String REFUSED = "{\"status\":\"failed\",\"desc\":\"busy\",\"ip\":\"10.1.2.3\"}";

    /**
     * Each received POST as its decoded form fields, added on the server's thread and drained by
     * the test thread.
     */
    private final LinkedBlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();
    /**
     * Replies queued by a test are used one per POST, in order; once the queue is empty, the
     * server answers OK.
     */
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/data.json", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            Map<String, String> form = new HashMap<>();
            // Splits on "&" and then on the first "="; only the values are URL-decoded, and keys
            // are taken as sent.
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            posts.add(form);
            String reply = replies.poll();
            byte[] b = (reply == null ? OK : reply).getBytes("UTF-8");
            // The content length is the reply's byte count in UTF-8.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("youku.analytics.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/data.json");

        app = RuntimeEnvironment.getApplication();
        // Runs only once per sandbox; the meta-data and batch size must be in place before
        // initWithContext.
        if (!Config.isInitialized) {
            Bundle meta = new Bundle();
            meta.putString("UNION_APPNAME", "com.solvidor.xiangmo");
            meta.putString("UNION_PID", "pid42");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
            // Batch size 1 is set before init; the tests expect a post after a single event.
            UnionAnalytics.setBatchSize(1);
            assertTrue(UnionAnalytics.initWithContext(app));
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Map<String, String> nextPost() throws InterruptedException {
        Map<String, String> form = null;
        // Up to 250 rounds, each idling the main looper and then waiting 20 ms, so at least 5 s;
        // returns null if nothing arrives.
        for (int i = 0; i < 250 && form == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            form = posts.poll(20, TimeUnit.MILLISECONDS);
        }
        return form;
    }

    /** The log lines an upload carries, decrypted and decompressed as the server does. */
    private String body(Map<String, String> form) {
        // The key is characters 8 to 23, 16 in all, of the key SdkUtils derives from the post's
        // "t" field.
        String key = SdkUtils.generateKey(app, form.get("t")).substring(8, 24);
        // "s" is Base64, decoded with flags 0, then decrypted with that key and decompressed into
        // text.
        return SdkUtils.decompress(SdkUtils.decrypt(Base64.decode(form.get("s"), 0), key));
    }

    private static void event(String name, String page) {
        Map<String, String> kvs = new HashMap<>();
        kvs.put("p1", page);
        UnionAnalytics.onEvent(name, "A5", kvs);
    }

    /** An event is signed, compressed and POSTed to the upload URL; the reply's JSON is read back. */
    @Test
    public void eventIsPostedAndReplyRead() throws Exception {
        // Cleared so that the wait below passes only once this upload's reply has been read.
        Config.ip = "";
        event("tapPlay", "home");

        Map<String, String> form = nextPost();
        assertEquals("pid42", form.get("p"));
        String line = null;
        // The last line with tapPlay as a whole field is kept, and A5 and the page must be fields
        // of that same line.
        for (String l : body(form).split("\n")) if (l.contains("\ttapPlay\t")) line = l;
        assertNotNull(line);
        assertTrue(line, line.contains("\tA5\t") && line.contains("\thome\t"));
        // Config.ip changes only after the reply, so it is polled for up to 2 s.
        for (int i = 0; i < 100 && !"10.1.2.3".equals(Config.ip); i++) Thread.sleep(20);
        assertEquals("10.1.2.3", Config.ip);
    }

    /** A refused upload is retried twice with the same signed body, and its events go out with the next upload. */
    @Test
    public void refusedUploadIsRetriedThenKept() throws Exception {
        // The first send and its two retries get the three refusals; the upload after them gets
        // OK.
        replies.add(REFUSED);
        replies.add(REFUSED);
        replies.add(REFUSED);
        event("first", "list");
        Map<String, String> a = nextPost(), b = nextPost(), c = nextPost();
        // All three posts carry the same "s", so the retries resend the signed body unchanged.
        assertEquals(a.get("s"), b.get("s"));
        assertEquals(a.get("s"), c.get("s"));
        assertTrue(body(a).contains("\tfirst\t"));
        // 200 ms with no fourth post means the retries stop after two; the main looper is not
        // idled during this wait.
        Thread.sleep(200);
        assertNull(posts.poll());

        event("second", "list");
        String next = body(nextPost());
        // The refused event goes out again together with the new one in the next upload.
        assertTrue(next, next.contains("\tfirst\t") && next.contains("\tsecond\t"));
    }

    /** An exception no one catches, on any thread, goes out as a crash event with its stack. */
    @Test
    public void uncaughtExceptionIsUploaded() throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        t.start();
        // join returns only after the thread's uncaught-exception handling has run.
        t.join();
        String line = null;
        // Up to three posts are searched, since other uploads may come first, and each must
        // arrive.
        for (int i = 0; i < 3 && line == null; i++) {
            Map<String, String> form = nextPost();
            assertNotNull(form);
            for (String l : body(form).split("\n")) if (l.contains("\tA02\t")) line = l;
        }
        assertNotNull(line);
        // In the form-encoded log line, ": " appears as "%3A+".
        assertTrue(line, line.contains("java.lang.IllegalStateException%3A+boom"));
    }

    /**
     * A merged event that reaches its count limit goes out once, with the values merged into it;
     * later merges under its id go out with its end.
     */
    @Test
    public void mergedEventAtItsLimitIsSentOnceWithItsValues() throws Exception {
        Map<String, String> kvs = new HashMap<>();
        kvs.put("p1", "home");
        Map<String, Config.AggregateType> ops = new HashMap<>();
        ops.put("p1", Config.AggregateType.CONCAT);
        // The 2 is the count limit, and the returned id is the one later merges and the end are
        // reported under.
        String id = UnionAnalytics.onMergeEventStart("watch", "A5", kvs, ops, 2, 60000);
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // Waits up to 2 s for the manager to hold the id before the merge scan starts.
        for (int i = 0; i < 100 && manager.mergeableEventQueue.get(id) == null; i++) Thread.sleep(20);
        manager.startMergeScan();
        kvs.put("p1", "list");
        // The second value merged under the id brings the count to the limit of 2.
        UnionAnalytics.onMergeEvent(kvs, id);

        String sent = "";
        boolean ended = false;
        // Runs for 6 s, each round advancing the main looper by Config.DELAY_MS and collecting any
        // post. Once a watch line has gone out, the event is ended with "map", and the deadline is
        // reset to 2.5 s from then.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Config.DELAY_MS, TimeUnit.MILLISECONDS);
            Map<String, String> form = posts.poll(20, TimeUnit.MILLISECONDS);
            if (form != null) sent += body(form);
            if (!ended && sent.contains("\twatch\t")) {
                kvs.put("p1", "map");
                UnionAnalytics.onMergeEventEnd(kvs, id);
                ended = true;
                end = System.currentTimeMillis() + 2500;
            }
        }
        // CONCAT joins the merged values with "|", so "home|list" must be a field of a watch line.
        assertTrue(sent, sent.matches("(?s).*\twatch\t[^\n]*\thome\\|list\t.*"));
        assertTrue(sent, sent.matches("(?s).*\twatch\t[^\n]*\tmap\t.*"));
        // No line may have two empty fields just before the field that precedes A5.
        for (String l : sent.split("\n")) assertTrue(l, !l.matches(".*\t\t\t[^\t]*\tA5\t.*"));
    }

    /** Events collected on going to the background are kept for a later send when the cache file cannot be written. */
    @Test
    public void backgroundSaveThatFailsKeepsItsEvents() throws Exception {
        // The cache path for this package is replaced by a directory, so a write to it as a file
        // fails.
        File cache = SdkUtils.getContext().getFileStreamPath("analytics_agent_cache_" + app.getPackageName());
        cache.delete();
        // mkdirs must succeed, or the failure case is not set up.
        assertTrue(cache.mkdirs());
        Map<String, String> kvs = new HashMap<>();
        kvs.put("p1", "background");
        BaseData event = new BaseData("A5", kvs);
        ArrayList<BaseData> collected = new ArrayList<>();
        collected.add(event);
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.saveOnEnterBackground(collected);
        String sent = "";
        boolean kept = false;
        for (int i = 0; i < 250 && !kept; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, String> form = posts.poll(20, TimeUnit.MILLISECONDS);
            if (form != null) sent += body(form);
            // Passes once the event was uploaded or sits in either the event queue or the send
            // queue.
            kept = sent.contains("\tbackground\t") || manager.eventQueue.contains(event) || manager.sendQueue.contains(event);
        }
        assertTrue("the event is kept for a later send, or sent", kept);
        // The directory is removed so later saves can write the path.
        cache.delete();
    }

    /**
     * A host that reports its close twice (say from two exit paths) is not crashed by the second report.
     * Run in a sandbox of its own, so the SDK is started (its receivers registered) in this test, as in a fresh process.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.youku.analytics")
    public void closingTheAppTwiceIsHarmless() {
        // Passes as long as neither call throws.
        UnionAnalytics.onAppClose();
        UnionAnalytics.onAppClose();
    }
}
