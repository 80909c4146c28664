/*
 * Reports a "YSDK_User_Login_Request" event through StatHelper, carrying the login type as a
 * parameter and the value of the platform.
 */
package com.tencent.ysdk.shell.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.module.stat.StatHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginReportHelper {
    /**
     * One event per login attempt; isSucc 0 = request sent, -1 = not sent.
     */
    public static void reportUserLoginRequest(int isSucc, String loginType, ePlatform platform) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", loginType);
        // The start time is now, so cost is about 0, and the open id is sent empty.
        StatHelper.reportApiEventWithDeviceInfo("YSDK_User_Login_Request", isSucc, "login request",
                platform.val(), "", params, System.currentTimeMillis(), true);
    }
}
