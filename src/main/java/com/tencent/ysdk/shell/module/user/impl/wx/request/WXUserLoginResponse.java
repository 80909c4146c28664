/*
 * Parses a WeChat login reply, used for both the code exchange and the ticket check, into plain
 * fields that WXUserLoginRet.parseWXLoginResponse copies into a record. Text fields default to
 * empty strings.
 */
package com.tencent.ysdk.shell.module.user.impl.wx.request;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.UserResponse;

import org.json.JSONObject;

/**
 * 微信登录（code 换票据 / 票据校验）的应答。过期时间为 unix 秒
 */
public class WXUserLoginResponse extends UserResponse {
    public String openid = "";
    public String access_token = "";
    public long access_token_expire;
    public String refresh_token = "";
    public long refresh_token_expire;
    public String pf = "";
    public String pf_key = "";
    public int first;
    public String regChannel = "";
    public JSONObject judgeLoginData;
    public JSONObject visitorLoginData;

    @Override
    protected void parseBody(SafeJSONObject json) {
        openid = json.optString("openid", "");
        access_token = json.optString("access_token", "");
        // Expirations are unix seconds; WXUserModule compares them with the current time in
        // milliseconds divided by 1000.
        access_token_expire = json.optLong("access_token_expire");
        refresh_token = json.optString("refresh_token", "");
        refresh_token_expire = json.optLong("refresh_token_expire");
        pf = json.optString("pf", "");
        pf_key = json.optString("pf_key", "");
        first = json.optInt("first");
        regChannel = json.optString("regChannel", "");
        // Kept as raw objects; WXUserModule hands them, together with the visitor data, to the
        // anti-addiction login rules.
        judgeLoginData = json.optJSONObject("judgeLoginData");
        visitorLoginData = json.optJSONObject("visitorLoginData");
    }
}
