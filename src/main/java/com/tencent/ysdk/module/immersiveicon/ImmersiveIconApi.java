package com.tencent.ysdk.module.immersiveicon;

import com.tencent.ysdk.shell.module.icon.IconApiImpl;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the feature page ("bbs", "vplayer") named by the cloud settings.
     */
    public void performFeature(String name) {
        IconApiImpl.getInstance().performFeature(name);
    }
}
