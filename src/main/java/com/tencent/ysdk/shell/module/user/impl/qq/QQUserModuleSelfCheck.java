/*
 * Checks that a QQ app id is configured. If it is empty, prints a configuration error and passes
 * along whether the build is in test-and-debug mode.
 */
package com.tencent.ysdk.shell.module.user.impl.qq;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.BaseModuleSelfCheck;

/**
 * QQ 登录的配置检查
 */
public class QQUserModuleSelfCheck {

    public static void checkSDKConfig() {
        if (YSDKTextUtils.ckIsEmpty(YSDKSystem.getInstance().getQQAppId())) {
            BaseModuleSelfCheck.printConfigErrorInfo("ysdkconf.ini 中缺少 QQ_APP_ID",
                    YSDKSystem.getInstance().isTestAndDebug());
        }
    }
}
