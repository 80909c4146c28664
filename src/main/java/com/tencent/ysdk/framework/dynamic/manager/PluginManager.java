package com.tencent.ysdk.framework.dynamic.manager;

/**
 * No hot-fix plugin is loaded dynamically here, so the loaded version is 0.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int getLoadedPluginVersion() {
        return 0;
    }
}
