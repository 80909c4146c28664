/*
 * Installs a process-wide uncaught-exception handler on the first setBuglyListener call; later
 * calls only swap the volatile listener, which the handler reads at crash time. The handler
 * reports the crash through StatHelper, adds the listener's extra message and data when a listener
 * is set, and then chains to the default handler that was in place before.
 */
package com.tencent.ysdk.shell.module.bugly;

import android.util.Base64;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.shell.module.stat.StatHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the game's BuglyListener; an uncaught exception is reported as the stats event
 * YSDK_Crash with the listener's message and data, then passed on to the previous handler.
 */
public class BuglyApiImpl {
    private static volatile BuglyListener sListener;
    private static boolean sInstalled;

    public static synchronized void setBuglyListener(BuglyListener listener) {
        sListener = listener;
        // The sInstalled guard keeps a second call from wrapping the handler around itself again.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Map<String, String> params = new HashMap<String, String>();
                BuglyListener l = sListener;
                if (l != null) {
                    byte[] data = l.OnCrashExtDataNotify();
                    params.put("ext_msg", String.valueOf(l.OnCrashExtMessageNotify()));
                    // NO_WRAP keeps the encoded data on one line; null data is sent as an empty
                    // string.
                    params.put("ext_data", data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
                }
                StatHelper.reportApiEventWithDeviceInfo("YSDK_Crash", -1, String.valueOf(e), params);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
