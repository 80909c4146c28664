/*
 * Parses the QQ login-check reply body: first, reg channel, pf and pf_key as plain values, with
 * empty strings for missing text. The judgeLoginData and visitorLoginData objects are kept
 * unparsed, exactly as optJSONObject returns them.
 */
package com.tencent.ysdk.shell.module.user.impl.qq.request;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.UserResponse;

import org.json.JSONObject;

/**
 * QQ 登录态校验的应答
 */
public class QQUserCheckResponse extends UserResponse {
    public int first;
    public String regChannel = "";
    public String pf = "";
    public String pf_key = "";
    public JSONObject judgeLoginData;
    public JSONObject visitorLoginData;

    @Override
    protected void parseBody(SafeJSONObject json) {
        first = json.optInt("first");
        regChannel = json.optString("regChannel", "");
        pf = json.optString("pf", "");
        pf_key = json.optString("pf_key", "");
        judgeLoginData = json.optJSONObject("judgeLoginData");
        visitorLoginData = json.optJSONObject("visitorLoginData");
    }
}
