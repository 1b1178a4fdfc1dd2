/*
 * Sends a request and reports the outcome through a KuRequestCallback. execute first asks the
 * callback for its data map, built from the init info KuLocalSaveManager holds, and encodes it as
 * a UTF-8 form string on the caller's thread. A new thread named after the request code then runs
 * request, either as a POST body or with the form appended to the url, and calls back from that
 * thread with the success flag and the body or error text.
 */
package com.jz.overseasdk.api;

import android.app.Activity;

import com.jz.overseasdk.callback.KuRequestCallback;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request's data map to the server off the main thread and hands the answer to
 * callback.onRequestCallback(code, success, body or error text) on that thread.
 */
public class RequestSender {

    /**
     * Applied to both the connect and the read timeout, in milliseconds, so each phase of a
     * stalled request fails after about ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * POSTs the map as application/x-www-form-urlencoded.
     */
    public static void send(Activity activity, String url, KuRequestCallback callback, int code) {
        execute(url, callback, code, true);
    }

    /**
     * GET with the map appended to the url as its query string.
     */
    public static void sendRaw(Activity activity, String url, KuRequestCallback callback, int code) {
        execute(url, callback, code, false);
    }

    private static void execute(final String url, final KuRequestCallback callback, final int code, final boolean post) {
        final String form;
        try {
            form = encodeForm(callback.getDataMap(KuLocalSaveManager.getInstance().getUsInitParams()));
        } catch (Exception e) {
            KuLog.e("RequestSender build data failed: " + e.getMessage(), e);
            // On a build failure the callback runs synchronously on the caller's thread with
            // success false and the exception's text, and no thread is started.
            callback.onRequestCallback(code, false, String.valueOf(e));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String result;
                try {
                    if (post) {
                        result = request(url, form, true);
                    } else {
                        // Picks the joiner for the query string: "a/b" gets "?", "a/b?x=1" gets
                        // "&", and a url ending in "?" or "&" gets nothing. For example "a/b?x=1"
                        // plus "k=v" becomes "a/b?x=1&k=v".
                        String sep = url.endsWith("?") || url.endsWith("&") ? "" : (url.contains("?") ? "&" : "?");
                        result = request(url + sep + form, null, false);
                    }
                    success = true;
                } catch (Exception e) {
                    KuLog.e("RequestSender " + url + " failed: " + e.getMessage(), e);
                    // The error text is the exception message, or the exception's own text when it
                    // has no message; a non-200 answer gives text like "HTTP 404".
                    result = String.valueOf(e.getMessage() != null ? e.getMessage() : e);
                }
                // Runs on the worker thread in both cases, so a callback that touches views has to
                // post back to the UI thread itself.
                callback.onRequestCallback(code, success, result);
            }
        }, "KuRequestSender-" + code).start();
    }

    /**
     * Returns the body of an HTTP 200 answer; any other status throws.
     */
    private static String request(String url, String form, boolean post) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (post) {
                byte[] bytes = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The fixed length is the count of UTF-8 bytes, not the string's char count, so
                // non-ASCII values are measured correctly.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return new String(buffer.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Disconnect runs even when the status check or a read throws.
            conn.disconnect();
        }
    }

    /**
     * A null map gives an empty string. Otherwise entries are joined with "&" in the map's
     * iteration order, and a null value is sent as the text "null".
     */
    private static String encodeForm(Map<String, Object> map) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }
}
