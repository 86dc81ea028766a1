package com.youku.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionAnalyticsTest {

    /** An event batch is signed, compressed and POSTed to the upload URL; the reply's JSON is read back. */
    @Test
    public void eventIsPostedAndReplyRead() throws Exception {
        LinkedBlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/data.json", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            posts.add(form);
            byte[] b = "{\"status\":\"success\",\"desc\":\"submit datas success!\",\"ip\":\"10.1.2.3\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("youku.analytics.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/data.json");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Bundle meta = new Bundle();
            meta.putString("UNION_APPNAME", "com.solvidor.xiangmo");
            meta.putString("UNION_PID", "pid42");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

            UnionAnalytics.setBatchSize(1);
            assertTrue(UnionAnalytics.initWithContext(app));
            Map<String, String> kvs = new HashMap<>();
            kvs.put("p1", "home");
            UnionAnalytics.onEvent("tapPlay", "A5", kvs);

            Map<String, String> form = null;
            for (int i = 0; i < 250 && form == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                form = posts.poll(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("pid42", form.get("p"));
            String key = SdkUtils.generateKey(app, form.get("t")).substring(8, 24);
            String text = SdkUtils.decompress(SdkUtils.decrypt(Base64.decode(form.get("s"), 0), key));
            String line = text.split("\n")[0];
            assertTrue(line, line.contains("\ttapPlay\t"));
            assertTrue(line, line.contains("\tA5\t"));
            assertTrue(line, line.contains("\thome\t"));

            for (int i = 0; i < 100 && !"10.1.2.3".equals(Config.userAgent); i++) Thread.sleep(20);
            assertEquals("10.1.2.3", Config.userAgent);
        } finally {
            server.stop(0);
        }
    }
}
