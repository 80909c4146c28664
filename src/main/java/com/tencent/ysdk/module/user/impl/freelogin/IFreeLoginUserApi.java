/*
 * Contract of the free-login layer: it stores and returns login info, gives the platform taken
 * from it, reports validity, and checks a login first.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 云游免登录的对外接口
 */
public interface IFreeLoginUserApi {
    int loginBeforeCheck(ePlatform platform, UserLoginRet loginRet);

    void setLoginInfo(String loginInfo);

    boolean isDebug();

    String getLoginInfo();

    ePlatform getLoginPlatformFormInfo();

    boolean isFreeAutoLoginValid();
}
