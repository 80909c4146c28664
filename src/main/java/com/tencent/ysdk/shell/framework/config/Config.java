/*
 * Loads key/value settings from the YSDK config asset with java.util.Properties and caches them in
 * a static field. readConfig adds trimming and defaults; isSwitchEnabled adds boolean parsing on
 * top of it.
 */
package com.tencent.ysdk.shell.framework.config;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from assets/ysdkconf.ini, loaded on first use (or by init) once a context exists.
 */
public class Config {
    private static Properties sProps;

    public static synchronized void init() {
        // Clearing the cache forces a reload, so init can be called again once the application
        // context exists.
        sProps = null;
        props();
    }

    private static synchronized Properties props() {
        if (sProps != null) {
            return sProps;
        }
        Properties p = new Properties();
        Context context = YSDKSystem.getInstance().getApplicationContext();
        if (context == null) {
            // With no context, an empty set is returned but not cached, so the next call tries
            // again.
            return p;
        }
        try (InputStream in = context.getAssets().open(YSDKSystem.YSDK_CONFIG_FILE)) {
            p.load(in);
        } catch (Exception e) {
            Logger.e("YSDK_CONFIG", "read " + YSDKSystem.YSDK_CONFIG_FILE + " fail: " + e);
        }
        // A failed read still caches the empty or partly loaded set, so nothing retries until init
        // runs again.
        sProps = p;
        return p;
    }

    /**
     * The trimmed value, or def when the key is missing or empty; never null for a non-null def.
     */
    public static String readConfig(String key, String def) {
        String v = props().getProperty(key);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public static boolean isSwitchEnabled(String key, boolean def) {
        String v = readConfig(key, "");
        // Accepts true or false in any case, or 1 or 0. Anything else, blank included, gives def;
        // for example "yes" returns def.
        if (v.equalsIgnoreCase("true") || v.equals("1")) {
            return true;
        }
        if (v.equalsIgnoreCase("false") || v.equals("0")) {
            return false;
        }
        return def;
    }

    public static void printAllConfig() {
        for (String key : props().stringPropertyNames()) {
            Logger.d("YSDK_CONFIG", key + "=" + props().getProperty(key));
        }
    }
}
