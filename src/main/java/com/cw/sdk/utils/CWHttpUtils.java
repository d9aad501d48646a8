/*
 * Blocking form POST helper: it URL-encodes the map into a body, sends it, and reads the whole
 * reply as UTF-8 text. Android forbids network calls on the main thread, so callers must run it on
 * another thread.
 */
package com.cw.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls to the game's server.
 */
public class CWHttpUtils {

    /**
     * Posts the map as form fields and returns the reply's body. Throws when the server can't be
     * reached or answers with an error status.
     */
    public static String httpPost(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with & in the map's iteration order, e.g. {a=1, b=x y} becomes
            // a=1&b=x+y; null values are sent as empty strings.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connect and read each give up after 15 seconds with an exception instead of waiting
            // forever.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for status 400 and above, which is how an error reply becomes
            // an IOException for the caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server names in its headers.
            return reply.toString("UTF-8");
        } finally {
            // Runs even when a step throws, releasing the connection.
            connection.disconnect();
        }
    }
}
