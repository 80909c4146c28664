/*
 * Turns a WeChat login reply into a record holding two tokens, type 3 and type 4, and writes or
 * reads that record in SharedPreferences. save and read must use the same keys, because the record
 * read back is what WXUserModule checks for expiry before a local-record login.
 */
package com.tencent.ysdk.shell.module.user.impl.wx;

import android.content.SharedPreferences;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.module.user.impl.wx.request.WXUserLoginResponse;

/**
 * 微信登录记录：票据 3 为 access token，4 为 refresh token；保存在 SharedPreferences
 */
public class WXUserLoginRet extends UserLoginRet {

    public WXUserLoginRet() {
        // Every record, even an empty one, reports platform 2.
        platform = 2;
    }

    void parseWXLoginResponse(WXUserLoginResponse r) {
        ret = r.ret;
        flag = r.flag;
        msg = r.msg;
        open_id = r.openid;
        pf = r.pf;
        pf_key = r.pf_key;
        userType = r.first;
        regChannel = r.regChannel;
        // The list is cleared first, so a parsed record holds one token of each type rather than
        // duplicates.
        token.clear();
        addToken(3, r.access_token, r.access_token_expire);
        addToken(4, r.refresh_token, r.refresh_token_expire);
    }

    private void addToken(int type, String value, long expiration) {
        UserToken t = new UserToken();
        t.type = type;
        t.value = value;
        t.expiration = expiration;
        token.add(t);
    }

    void save(SharedPreferences sp) {
        sp.edit().putString("open_id", open_id).putString("pf", pf).putString("pf_key", pf_key)
                .putString("regChannel", regChannel).putInt("userType", userType)
                .putString("atk", getTokenByType(3).value).putLong("atk_expire", getTokenByType(3).expiration)
                .putString("rtk", getTokenByType(4).value).putLong("rtk_expire", getTokenByType(4).expiration)
                .apply();
    }

    static WXUserLoginRet read(SharedPreferences sp) {
        WXUserLoginRet r = new WXUserLoginRet();
        // Missing keys give empty strings and zero expirations, so with nothing saved both tokens
        // count as expired for any current time.
        r.open_id = sp.getString("open_id", "");
        r.pf = sp.getString("pf", "");
        r.pf_key = sp.getString("pf_key", "");
        r.regChannel = sp.getString("regChannel", "");
        r.userType = sp.getInt("userType", 0);
        r.addToken(3, sp.getString("atk", ""), sp.getLong("atk_expire", 0));
        r.addToken(4, sp.getString("rtk", ""), sp.getLong("rtk_expire", 0));
        return r;
    }
}
