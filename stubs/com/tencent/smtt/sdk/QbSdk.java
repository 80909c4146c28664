// Stand-in for the X5 web engine's QbSdk, which can't be had: keeps the settings and reports at
// once that the engine is ready and the system WebView is used (isX5Core false).
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> sSettings = new HashMap<String, Object>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        sSettings.putAll(settings);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
