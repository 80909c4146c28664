/*
 * Gates android.util.Log calls on one static level set by init. Each level method compares its own
 * fixed rank against that level before writing.
 */
package com.tencent.ysdk.shell.libware.file;

import android.content.Context;
import android.util.Log;

/**
 * Log wrapper. YSDK_LOG_LEVEL n shows messages of rank >= n (d 1, w 2, e 3); "" or a bad value
 * shows all. Works before init.
 */
public class Logger {
    private static final String TAG = "YSDK";
    /**
     * The default 1 shows everything until init changes it; a level of 4 or more silences all
     * output.
     */
    private static int sLevel = 1;

    public static void init(Context context, String qqAppId, String logLevel) {
        try {
            // A null logLevel throws NullPointerException inside the try, so it also resets the
            // level to 1; " 2 " parses to 2 and hides debug.
            sLevel = Integer.parseInt(logLevel.trim());
        } catch (Exception e) {
            sLevel = 1;
        }
        d(TAG, "Logger init, appId " + qqAppId + ", level " + sLevel);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel <= 1) {
            // String.valueOf prints a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLevel <= 2) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= 3) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs the full stack trace at error rank.
     */
    public static void e(String tag, Throwable t) {
        e(tag, Log.getStackTraceString(t));
    }
}
