/*
 * Keeps the latest settings object from the YSDK server and a queue of tasks waiting for a pull to
 * end. pullCloudSettings clears the ready flag and sends the request; on success or failure done()
 * marks the settings ready and posts every queued task to the main thread. runWhenReady queues a
 * task while a pull is running or before the first one, and every access to the settings, flag and
 * queue goes through the instance lock.
 */
package com.tencent.ysdk.shell.module.cloud;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings the YSDK server hands out (ad, icon and feature pages). A failed pull keeps the
 * last ones.
 */
public class CloudSettingApiImpl {
    private static final CloudSettingApiImpl INSTANCE = new CloudSettingApiImpl();

    private JSONObject mSettings = new JSONObject();
    private boolean mReady;
    private final List<Runnable> mPending = new ArrayList<Runnable>();

    public static CloudSettingApiImpl getInstance() {
        return INSTANCE;
    }

    public void pullCloudSettings(final int type) {
        synchronized (this) {
            // Resetting first makes tasks given during this pull wait for its answer instead of
            // running against the old settings.
            mReady = false;
        }
        YSDKServer.getInstance().doRequest(new HttpRequest("/cloud/settings") {
            @Override
            protected String getUrl() {
                try {
                    return getBaseUrl() + "?type=" + type + getBaseParams(ePlatform.QQ, "");
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
                JSONObject settings = json.optJSONObject("settings");
                // Settings are replaced only when ret is 0 and a settings object is present; any
                // other answer keeps the previous ones but still releases the waiting tasks.
                if (json.optInt("ret", 1) == 0 && settings != null) {
                    synchronized (CloudSettingApiImpl.this) {
                        mSettings = settings;
                    }
                }
                done();
            }

            @Override
            protected void onRequestFailure(int statusCode, String content) {
                Logger.e("YSDK_CLOUD", "pull cloud settings fail " + statusCode + " " + content);
                done();
            }
        });
    }

    public synchronized String getSetting(String key) {
        // Unknown keys, and every key before the first good pull, give an empty string.
        return mSettings.optString(key, "");
    }

    /**
     * Runs r on the main thread once the current pull has finished.
     */
    public synchronized void runWhenReady(Runnable r) {
        if (mReady) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            mPending.add(r);
        }
    }

    private synchronized void done() {
        mReady = true;
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable r : mPending) {
            main.post(r);
        }
        mPending.clear();
    }
}
