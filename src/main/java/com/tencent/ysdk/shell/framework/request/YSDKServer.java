/*
 * Runs each HttpRequest on a YSDKThreadManager thread. send builds the URL, issues a GET through
 * HttpURLConnection with 10-second connect and read timeouts, and reads the whole body as UTF-8.
 * It then calls either the request's success hook or its failure hook.
 */
package com.tencent.ysdk.shell.framework.request;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests asynchronously: 200 with a JSON body goes to onRequestSuccess, anything else to
 * onRequestFailure, both on the worker thread.
 */
public class YSDKServer {
    private static final YSDKServer INSTANCE = new YSDKServer();

    public static YSDKServer getInstance() {
        return INSTANCE;
    }

    public void doRequest(final HttpRequest request) {
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(HttpRequest request) {
        // status stays 0 when the URL or connection fails before a response code is read, so the
        // failure hook then receives 0.
        int status = 0;
        String body;
        try {
            String url = request.getUrl();
            if (url == null || url.isEmpty()) {
                request.onRequestFailure(0, "empty url");
                return;
            }
            Logger.d("YSDK_HTTP", "GET " + url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            status = conn.getResponseCode();
            // Codes of 400 and above carry their body on the error stream. getErrorStream may
            // return null, which leaves the body empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                // Collects raw 4 KB chunks before decoding, so a multi-byte character split across
                // two chunks still decodes correctly.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            request.onRequestFailure(status, String.valueOf(e));
            return;
        }
        SafeJSONObject json = null;
        // Only status 200 is parsed. A 200 whose body is not JSON goes to onRequestFailure with
        // the raw body, and so does every other code, such as 201.
        if (status == 200) {
            try {
                json = new SafeJSONObject(body);
            } catch (Exception e) {
                Logger.e("YSDK_HTTP", "not json: " + body);
            }
        }
        if (json != null) {
            request.onRequestSuccess(status, json);
        } else {
            request.onRequestFailure(status, body);
        }
    }
}
