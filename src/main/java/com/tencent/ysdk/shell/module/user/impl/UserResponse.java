package com.tencent.ysdk.shell.module.user.impl;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

/**
 * Common part of the login server answers: {ret, flag, msg, ...}. A failed request gives ret 1,
 * flag = the HTTP status and msg = the content.
 */
public class UserResponse {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";

    public void parseSuccessResponse(int statusCode, SafeJSONObject json) {
        ret = json.optInt("ret", 1);
        flag = json.optInt("flag", ret == 0 ? 0 : -1);
        msg = json.optString("msg", "");
        parseBody(json);
    }

    protected void parseBody(SafeJSONObject json) {
    }

    public void parseFailureResponse(int statusCode, String content) {
        ret = 1;
        flag = statusCode;
        msg = content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + ret + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
