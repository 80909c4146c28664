/*
 * A BaseTask named "YSDKUserDuration" with period 300; on each run it reports a
 * "YSDK_User_Duration" event for the current login record.
 */
package com.tencent.ysdk.shell.module.user.impl;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.timertask.BaseTask;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the logged-in user's online time once a period.
 */
public class UserDurationTask extends BaseTask {
    private static final long PERIOD = 300;

    public UserDurationTask() {
        super("YSDKUserDuration", PERIOD);
    }

    @Override
    public void run() {
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        // Reports nothing when the record is not a valid login (ret not 0) or has an empty open
        // id.
        if (ret.ret != 0 || ret.open_id.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The duration sent is the fixed period, not time measured between runs.
        params.put("duration", String.valueOf(PERIOD));
        StatHelper.reportApiEventWithDeviceInfo("YSDK_User_Duration", 0, "online", ret.platform,
                ret.open_id, params, System.currentTimeMillis(), true);
    }
}
