/*
 * Builds the platform field for analytics reports. A cloud environment without a free-login token
 * always reports one fixed value. Otherwise the start platform and the given platform are joined
 * with an underscore.
 */
package com.tencent.ysdk.shell.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

/**
 * 分析上报中的平台字段
 */
public class YSDKPlatformGenerator {

    // 云环境登录时，统一给后台按照这个字段上报，不在区分是QQ/微信云环境
    private static final String CLOUD_ENV_PLATFORM = "yybcloudgame";

    /**
     * Only static use is allowed.
     */
    private YSDKPlatformGenerator() {
    }

    public static String getPlatformStr(ePlatform platform) {
        // The cloud environment means login info has been set; free login means the token starts
        // with "cloudgame_".
        if (FreeLoginUserApiImpl.getInstance().isCloudEnv() && !FreeLoginUserApiImpl.getInstance().isFreeLogin()) {
            return CLOUD_ENV_PLATFORM;
        }

        StringBuilder platformBuilder = new StringBuilder();

        // For example, a start platform string "a" and a platform string "b" give "a_b".
        platformBuilder.append(UserApi.getInstance().getStartPlatform().pfStr())
                .append("_")
                .append(platform.pfStr());

        return platformBuilder.toString();
    }
}
