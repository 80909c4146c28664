/*
 * Looks up resource ids by name and type through getIdentifier on the plugin context, so names
 * resolve in that package and not the host's.
 */
package com.tencent.ysdk.shell.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * Resource ids by name in the plugin context; 0 when missing.
 */
public class Res {
    public static int layout(String name) {
        return find(name, "layout");
    }

    public static int id(String name) {
        return find(name, "id");
    }

    public static int drawable(String name) {
        return find(name, "drawable");
    }

    private static int find(String name, String type) {
        Context context = YSDKSystem.getInstance().getPluginContext();
        // Searches under the plugin context's own package name; an unknown name yields 0, which
        // callers must check.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
