package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

/**
 * A loaded plugin; its Context holds the SDK resources.
 */
public class LoadedPluginInfo {
    public Context mPluginContext;
}
