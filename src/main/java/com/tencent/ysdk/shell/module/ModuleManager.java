/*
 * Singleton registry of the SDK's modules. init rebuilds the map in a fixed order, other code
 * looks modules up by name, and checkModuleConfig runs each module's selfCheck. All three run
 * under the instance lock.
 */
package com.tencent.ysdk.shell.module;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.antiaddiction.impl.AntiAddictModule;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserModule;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserModule;
import com.tencent.ysdk.shell.module.user.impl.wx.WXUserModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Modules by explicit name. FreeLoginUserModule runs init() in its constructor; the others get it here.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    /**
     * LinkedHashMap keeps registration order, which checkModuleConfig follows.
     */
    private final Map<String, Module> mModules = new LinkedHashMap<String, Module>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        // Clearing first makes a repeated init replace the modules instead of adding more.
        mModules.clear();
        register("user_qq", new QQUserModule(), true);
        register("user_wx", new WXUserModule(), true);
        // Passing false here avoids calling init a second time.
        register("user_free_login", new FreeLoginUserModule(), false);
        register("antiAddiction", new AntiAddictModule(), true);
    }

    private void register(String name, Module module, boolean init) {
        if (init) {
            module.init();
        }
        mModules.put(name, module);
        Logger.d("YSDK_MODULE", "module loaded: " + name);
    }

    /**
     * Returns null for an unknown name or before init.
     */
    public synchronized Module getModuleByName(String name) {
        return mModules.get(name);
    }

    public synchronized void checkModuleConfig() {
        for (Module module : mModules.values()) {
            module.selfCheck();
        }
    }
}
