/*
 * Reports module configuration errors to the log and, optionally, as a long toast.
 */
package com.tencent.ysdk.shell.module;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;

public class BaseModuleSelfCheck {
    /**
     * Logs a config error; when visible also shows it on the current activity.
     */
    public static void printConfigErrorInfo(final String msg, boolean visible) {
        Logger.e("YSDK_DOCTOR", "config error: " + msg);
        // The current activity may be null, in which case only the log line is written even when
        // visible is true.
        final Activity activity = YSDKSystem.getInstance().getActivity();
        if (visible && activity != null) {
            // Toasts must be shown from the UI thread, so the call is posted there and works from
            // any calling thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
