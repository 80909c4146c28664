/*
 * Reads one private preferences file through the framework's application context.
 */
package com.tencent.ysdk.shell.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * Reads YSDK's SharedPreferences (String values, the only kind asked for); def when absent.
 */
public class AppSharePreferenceMgr {
    private static final String FILE = "ysdk_share_prefs";

    public static Object get(String key, Object def) {
        Context context = YSDKSystem.getInstance().getApplicationContext();
        // Until the framework has a context, every lookup yields the default.
        if (context == null) {
            return def;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Only a String default selects getString; any other default, including null, is returned
        // without touching the file.
        return def instanceof String ? sp.getString(key, (String) def) : def;
    }
}
