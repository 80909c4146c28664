/*
 * Sends user events to the report endpoint. trackUserEvent works out the endpoint and the form
 * body on the caller's thread, then queues the POST on a single worker, so events are sent one at
 * a time in call order. A failure at either stage is only logged, and the game is never told.
 */
package com.q1.sdk.report;

import android.content.Context;
import android.content.pm.PackageManager;

import com.q1.sdk.constant.MetaConstants;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户事件上报：每个事件在工作线程 POST 到 manifest 中 Q1_HOST_PRO_URL 的上报地址
 */
public class Reporter {
    private static final Reporter sInstance = new Reporter();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public static Reporter getInstance() {
        return sInstance;
    }

    public void trackUserEvent(EventParams params) {
        final String url;
        try {
            // Before Q1Sdk.init the Activity is null; the exception lands in the catch below and
            // the event is dropped.
            Context context = Q1Sdk.sharedInstance().getActivity();
            // The endpoint is the Q1_HOST_PRO_URL meta-data value plus "/q1/event", so a value "H"
            // gives "H/q1/event".
            url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(MetaConstants.HOST_PRO_URL) + "/q1/event";
        } catch (Exception e) {
            Q1LogUtils.d("report skipped: " + e);
            return;
        }
        // Built before queuing, so later changes to params do not matter. For example, action
        // "login" and userId "u 1" give "action=login&userId=u+1".
        final String body = "action=" + encode(params.getAction()) + "&userId=" + encode(params.getUserId());
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Reading the response completes the request. An error status makes
                    // getInputStream throw, and that ends up in the catch log.
                    try (InputStream in = conn.getInputStream()) {
                        Q1LogUtils.d("report " + conn.getResponseCode() + ": "
                                + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    Q1LogUtils.d("report failed: " + e);
                }
            }
        });
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
