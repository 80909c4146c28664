/*
 * Reads screen width and height in pixels from the given context's display metrics.
 */
package com.tencent.ysdk.shell.libware.ui;

import android.content.Context;

public class ViewUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
