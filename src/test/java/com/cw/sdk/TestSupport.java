/*
 * Shared Robolectric test helpers. startSdk gives each test a fresh CWSDK bound to a newly created
 * Activity; waitFor polls a condition while draining the main looper, so work that background
 * threads post there gets run; GameServer is an in-process HTTP server playing the game's server;
 * order builds a PayParams whose product ID follows from its price.
 */
package com.cw.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** Helpers shared by the tests: a fresh SDK on a game Activity, waiting, and a game server. */
public class TestSupport {

    /** A new game Activity with CWSDK inited on it afresh, as in a new process. */
    public static Activity startSdk(SDKParams params) throws Exception {
        // Clears CWSDK's private static singleton by reflection, since getInstance would otherwise
        // return the previous test's instance with its listener, token and handlers.
        Field instance = CWSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup drives the Activity through create, start and resume, so it can start screens and
        // show dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CWSDK.getInstance().init(activity, params);
        return activity;
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from now in wall-clock milliseconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs posted main-thread work, such as a pay result handed back from a
            // network thread, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // An AssertionError fails the test just like a failed assert.
                throw new AssertionError("timed out");
            }
            // A short sleep lets background threads make progress between checks.
            Thread.sleep(10);
        }
    }

    /**
     * The game's server on 127.0.0.1: records the form fields posted to each path and answers the
     * reply set for that path, or status 500 when none is set.
     */
    public static class GameServer {
        /**
         * Synchronized because the server's handler thread adds while the test thread reads by
         * index; entries are in arrival order.
         */
        public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
        private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
        private final HttpServer server;

        public GameServer() throws IOException {
            // Port 0 asks the system for a free port, which url reads back; a backlog of 0 means
            // the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // One handler at the root, so every path lands here and the path itself is recorded as
            // a field.
            server.createContext("/", exchange -> {
                Map<String, String> fields = new HashMap<String, String>();
                fields.put("path", exchange.getRequestURI().getPath());
                // The \A delimiter makes next read the whole body at once; an empty body yields no
                // token, hence the hasNext check.
                Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                // Splits a=1&b=x+y into pairs; a pair without = gets an empty value, and an empty
                // body records one empty key with an empty value.
                for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    // Decoding turns + back into a space, undoing the client's URLEncoder.
                    fields.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
                // Recorded before replying, so a test that has seen the reply's effect also sees
                // this post.
                posts.add(fields);
                // Looked up by exact path, so a reply for /paypal does not answer /paypal/x.
                String reply = replies.get(exchange.getRequestURI().getPath());
                byte[] body = (reply == null ? "error" : reply).getBytes("UTF-8");
                // Status 500 with an error body when no reply is set, which the client sees as a
                // failed request.
                exchange.sendResponseHeaders(reply == null ? 500 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public void reply(String path, String json) {
            replies.put(path, json);
        }

        public void stop() {
            // A delay of 0 stops at once without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    public static PayParams order(String orderID, int price) {
        PayParams params = new PayParams();
        params.setOrderID(orderID);
        // The product ID is built from the price, e.g. 1999 gives gem_1999, so tests can match a
        // PayResult to its order.
        params.setProductId("gem_" + price);
        params.setProductName("Gems");
        params.setPrice(price);
        params.setServerId("s1");
        return params;
    }
}
