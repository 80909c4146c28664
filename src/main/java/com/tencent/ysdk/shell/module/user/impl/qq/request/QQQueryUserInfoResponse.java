/*
 * Reads the user-info reply body and creates info only when the body holds an info object. Callers
 * treat a null info as no profile. Missing openId or nickName fields become empty strings.
 */
package com.tencent.ysdk.shell.module.user.impl.qq.request;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.UserInnerPersonInfo;
import com.tencent.ysdk.shell.module.user.impl.UserResponse;

import org.json.JSONObject;

/**
 * QQ 用户信息查询的应答，info 为空表示没有资料
 */
public class QQQueryUserInfoResponse extends UserResponse {
    public UserInnerPersonInfo info;

    @Override
    protected void parseBody(SafeJSONObject json) {
        JSONObject o = json.optJSONObject("info");
        if (null != o) {
            info = new UserInnerPersonInfo();
            info.openId = o.optString("openId", "");
            info.nickName = o.optString("nickName", "");
        }
    }
}
