/*
 * Parses the body of a cloud-game free-login check reply into public fields through UserResponse's
 * parseBody hook. Missing text fields become empty strings rather than null. first and platform
 * are read as ints.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin.request;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.UserResponse;

/**
 * 云游免登录校验的应答
 */
public class CloudGameFreeloginResponse extends UserResponse {
    public String openid = "";
    public String access_token = "";
    public int platform;
    public int first;
    public String regChannel = "";

    @Override
    protected void parseBody(SafeJSONObject json) {
        openid = json.optString("openid", "");
        access_token = json.optString("access_token", "");
        platform = json.optInt("platform");
        first = json.optInt("first");
        regChannel = json.optString("regChannel", "");
    }
}
