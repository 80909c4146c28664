/*
 * Holds a QQ login record with its tokens and their expirations, and merges a server check reply
 * into it.
 */
package com.tencent.ysdk.shell.module.user.impl.qq;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQUserCheckResponse;

/**
 * QQ 登录记录。过期时间为 unix 秒，create_timestamp 为毫秒
 */
public class QQUserLoginRet extends UserLoginRet {
    public String access_token = "";
    public long access_token_expire;
    public String pay_token = "";
    public long pay_token_expire;
    public long create_timestamp;

    public void parseQQLoginResponse(QQUserCheckResponse response) {
        ret = response.ret;
        flag = response.flag;
        msg = response.msg;
        userType = response.first;
        regChannel = response.regChannel;
        // pf and pf_key are overwritten only when the reply carries non-empty values, so otherwise
        // the record keeps its local ones. open_id and the tokens are not touched by this merge.
        if (!YSDKTextUtils.ckIsEmpty(response.pf)) {
            pf = response.pf;
        }
        if (!YSDKTextUtils.ckIsEmpty(response.pf_key)) {
            pf_key = response.pf_key;
        }
    }
}
