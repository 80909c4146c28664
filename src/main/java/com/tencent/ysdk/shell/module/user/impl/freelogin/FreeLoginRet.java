/*
 * A UserLoginRet filled from a cloud free-login response, with the access token kept in an extra
 * field.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginResponse;

/**
 * 云游免登录的结果；platform 1 为 QQ，2 为微信
 */
public class FreeLoginRet extends UserLoginRet {
    public String access_token = "";

    public void parseFreeLoginResponse(CloudGameFreeloginResponse response) {
        ret = response.ret;
        flag = response.flag;
        msg = response.msg;
        open_id = response.openid;
        access_token = response.access_token;
        platform = response.platform;
        // openid goes to open_id and first goes to userType; the other fields keep their names.
        userType = response.first;
        regChannel = response.regChannel;
    }
}
