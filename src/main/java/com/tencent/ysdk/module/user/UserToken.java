package com.tencent.ysdk.module.user;

/**
 * 登录票据。type: 1 QQ access token, 2 QQ pay token, 3 WX access token, 4 WX refresh token,
 * 6 free-login token. expiration is in unix seconds.
 */
public class UserToken {
    public int type;
    public String value = "";
    public long expiration;
}
