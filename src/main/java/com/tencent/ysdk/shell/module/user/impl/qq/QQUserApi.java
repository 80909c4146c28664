/*
 * Gives callers one eagerly built instance. It forwards cloud-record logins to whatever module
 * ModuleManager has registered under the name user_qq.
 */
package com.tencent.ysdk.shell.module.user.impl.qq;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CommonUtils;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;

/**
 * "user_qq" 模块的入口
 */
public class QQUserApi {
    private static final QQUserApi INSTANCE = new QQUserApi();

    public static QQUserApi getInstance() {
        return INSTANCE;
    }

    public <T extends UserLoginRet> void loginWithCloudRecord(T userLoginRet) {
        Module module = ModuleManager.getInstance().getModuleByName("user_qq");
        // If the lookup yields null or an object that does not implement UserInnerInterface, the
        // call is only logged at error level. The record goes nowhere and no listener is told.
        if (module instanceof UserInnerInterface) {
            ((UserInnerInterface) module).loginWithCloudRecord(userLoginRet);
        } else {
            Logger.e(QQUserModule.LOG_TAG, CommonUtils.getCommonNotifyMsg("loginWithCloudRecord"));
        }
    }
}
