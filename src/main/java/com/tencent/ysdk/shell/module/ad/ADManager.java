/*
 * Singleton that defers the launch-ad decision until cloud settings are ready, then builds and
 * shows an ad view from two setting values.
 */
package com.tencent.ysdk.shell.module.ad;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;

/**
 * Shows the launch ad that the cloud settings name (ad_image, ad_action), if any.
 */
public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void initAD() {
        final CloudSettingApiImpl cloud = CloudSettingApiImpl.getInstance();
        cloud.runWhenReady(new Runnable() {
            @Override
            public void run() {
                String image = cloud.getSetting("ad_image");
                // An empty ad_image value means no ad; ad_action is read only when an image
                // exists.
                if (image.isEmpty()) {
                    Logger.d("YSDK_AD", "no launch ad");
                    return;
                }
                new ADView(image, cloud.getSetting("ad_action")).show();
            }
        });
    }
}
