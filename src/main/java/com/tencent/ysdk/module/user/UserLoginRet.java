/*
 * Holds one login result and its token list. The copy constructor and copy make a deep copy, so
 * tokens in the copy can change without touching the source. The token getters pick entries by
 * their type number.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * 登录结果及票据
 */
public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public int errorCode;
    public Vector<UserToken> token = new Vector<UserToken>();

    protected int loginType;
    protected int userType;
    protected String regChannel = "";

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet src) {
        copy(src);
    }

    /**
     * Copies every field of src, tokens as new entries. A null src changes nothing.
     */
    public void copy(UserLoginRet src) {
        if (null == src) {
            return;
        }
        ret = src.ret;
        flag = src.flag;
        msg = src.msg;
        platform = src.platform;
        open_id = src.open_id;
        pf = src.pf;
        pf_key = src.pf_key;
        errorCode = src.errorCode;
        loginType = src.loginType;
        userType = src.userType;
        regChannel = src.regChannel;
        // A new Vector is created and each token is cloned field by field, so the copy never
        // shares UserToken objects with src.
        token = new Vector<UserToken>();
        for (UserToken t : src.token) {
            UserToken c = new UserToken();
            c.type = t.type;
            c.value = t.value;
            c.expiration = t.expiration;
            token.add(c);
        }
    }

    /**
     * The first token of this type, or a new empty one (never null).
     */
    public UserToken getTokenByType(int type) {
        for (UserToken t : token) {
            if (t.type == type) {
                return t;
            }
        }
        // The fallback is a fresh token with type 0 and an empty value, so callers can read value
        // without a null check.
        return new UserToken();
    }

    public String getAccessToken() {
        UserToken t = getTokenByType(1);
        // The type check tells a real type-1 token from the empty fallback, which has type 0. If
        // there is no type-1 token, the type-3 value is used, or an empty string when neither
        // exists. Example: a list holding only types 3 and 4 returns the type-3 value.
        return t.type == 1 ? t.value : getTokenByType(3).value;
    }

    public String getPayToken() {
        return getTokenByType(2).value;
    }

    public String getRefreshToken() {
        return getTokenByType(4).value;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getUserType() {
        return userType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    @Override
    public String toString() {
        return "ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", tokens=" + token.size();
    }
}
