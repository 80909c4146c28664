/*
 * Runs WeChat logins for the game: a fresh login exchanges an authorization code for tokens, and a
 * local-record login re-verifies the saved tokens. init must run first, because it builds both
 * Handlers and loads the saved record that every path uses. Each request reports back through
 * WXLoginResponseHandler, which on success either saves silently (auto ticket) or runs the
 * anti-addiction rules, whose callback later decides whether to save and notify. Results reach the
 * game through notifyGameLogin.
 */
package com.tencent.ysdk.shell.module.user.impl.wx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.mm.opensdk.auth.WXAuth;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;
import com.tencent.ysdk.shell.module.user.impl.wx.request.WXUserAutoLoginRequest;
import com.tencent.ysdk.shell.module.user.impl.wx.request.WXUserFirstLoginRequest;
import com.tencent.ysdk.shell.module.user.impl.wx.request.WXUserLoginResponse;

/**
 * 微信用户模块：code 换票据登录，保存的记录通过票据校验再次登录
 */
public class WXUserModule extends Module implements UserInnerInterface {
    public static final String LOG_TAG = "YSDK_USER_WX";

    // ticket = loginType given to the game: 0 user login, 1 local record, 2 auto
    private static final int TICKET_LOGIN = 0;
    private static final int TICKET_LOCAL = 1;
    private static final int TICKET_AUTO = 2;

    /**
     * May be null; results are then still stamped and saved, but nobody is told.
     */
    private UserListener mUserListener;
    private Handler mUiHandler;
    private Handler mBgHandler;
    /**
     * In-memory copy of the saved record, replaced by successful logins and reset by logout.
     */
    private WXUserLoginRet mLoginRet;

    public WXUserModule() {
        super();
        name = "user_wx";
    }

    @Override
    public void init() {
        // Loopers 0 and 1 come from YSDKSystem. login work goes to the first; local-record checks
        // and re-login requests go to the second.
        mUiHandler = new Handler(YSDKSystem.getInstance().getLooper(0));
        mBgHandler = new Handler(YSDKSystem.getInstance().getLooper(1));
        mLoginRet = WXUserLoginRet.read(prefs());
    }

    private SharedPreferences prefs() {
        return YSDKSystem.getInstance().getApplicationContext()
                .getSharedPreferences("ysdk_wx_user", Context.MODE_PRIVATE);
    }

    @Override
    public void login() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                String appId = YSDKSystem.getInstance().getWXAppId();
                // Without an app id or a current activity, no request is sent and the game gets
                // flag 2000 with ticket 0.
                if (YSDKTextUtils.ckIsEmpty(appId) || null == YSDKSystem.getInstance().getActivity()) {
                    WXUserLoginRet ret = new WXUserLoginRet();
                    ret.flag = 2000;
                    ret.msg = "wx sdk init failed";
                    notifyGameLogin(ret, TICKET_LOGIN);
                    return;
                }
                // The code is requested inside the posted runnable, before the request is built.
                // The handler gets ticket 0 and no real-name check.
                YSDKServer.getInstance().doRequest(new WXUserFirstLoginRequest("authorization_code",
                        WXAuth.requestCode(appId), TICKET_LOGIN, new WXLoginResponseHandler(TICKET_LOGIN, false)));
            }
        });
    }

    @Override
    public void loginWithMemory() {
        Logger.d(LOG_TAG, "WX not support loginWithMemory");
    }

    @Override
    public void loginWithLocalRecord(final boolean isAuto) {
        mBgHandler.post(new Runnable() {
            @Override
            public void run() {
                int ticket = isAuto ? TICKET_AUTO : TICKET_LOCAL;
                WXUserLoginRet record = mLoginRet;
                // Seconds, to match the unix-second expirations stored in the tokens.
                long now = System.currentTimeMillis() / 1000;
                // A missing open_id or an expired refresh token ends here with flag 3100, even for
                // the auto ticket. Example: a refresh expiration of 1000 with now at 1000 fails,
                // because equality counts as expired.
                if (YSDKTextUtils.ckIsEmpty(record.open_id) || record.getTokenByType(4).expiration <= now) {
                    WXUserLoginRet ret = new WXUserLoginRet();
                    ret.flag = 3100;
                    ret.msg = "wx local token invalid";
                    notifyGameLogin(ret, ticket);
                    return;
                }
                // A fresh access token is only checked (1); otherwise the refresh token renews it (0).
                int checkATK = record.getTokenByType(3).expiration > now ? 1 : 0;
                sendAutoLogin(ticket, record, checkATK, -1, false);
            }
        });
    }

    private void sendAutoLogin(int ticket, WXUserLoginRet record, int checkATK, int visitorSwitch,
            boolean isCheckRealName) {
        WXUserAutoLoginRequest request = new WXUserAutoLoginRequest(ticket, record.open_id,
                record.getTokenByType(3).value, record.getTokenByType(4).value, record.getRegChannel(),
                checkATK, new WXLoginResponseHandler(ticket, isCheckRealName));
        // The switch is set only when a caller supplied one.
        if (visitorSwitch != -1) {
            request.setVisitorSwitch(visitorSwitch);
        }
        YSDKServer.getInstance().doRequest(request);
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.d(LOG_TAG, "WX not support loginWithLaunchRecord");
    }

    @Override
    public <T extends UserLoginRet> void loginWithCloudRecord(T userLoginRet) {
        Logger.d(LOG_TAG, "WX not support loginWithCloudRecord");
    }

    @Override
    public void logout() {
        // Clears the memory copy and the whole ysdk_wx_user preferences file; the listener is not
        // told.
        mLoginRet = new WXUserLoginRet();
        prefs().edit().clear().apply();
    }

    @Override
    public void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    /**
     * The stored record with tokens 3 and 4: ret 0 while the access token is unexpired, else 1/101001.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet(mLoginRet);
        // Only the access token decides freshness. Example: with nothing saved, its expiration is
        // 0, so the copy gets ret 1 and flag 101001.
        boolean fresh = ret.getTokenByType(3).expiration > System.currentTimeMillis() / 1000;
        ret.ret = fresh ? 0 : 1;
        ret.flag = fresh ? 0 : 101001;
        return ret;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return null;
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void queryUserInfo(UserRelationListener relationListener) {
        // Answers at once, on the caller's thread, with platform 2 and a not-supported message.
        UserRelationRet ret = new UserRelationRet();
        ret.platform = 2;
        ret.msg = "wx not support queryUserInfo";
        if (null != relationListener) {
            relationListener.OnRelationNotify(ret);
        }
    }

    @Override
    public Object getPlatformObject() {
        return null;
    }

    /**
     * Order matters: memory first, then preferences, then the listener, so a listener that calls
     * getLoginRecord already sees the new record.
     */
    private void saveAndNotify(WXUserLoginRet ret, int ticket) {
        mLoginRet = ret;
        ret.save(prefs());
        notifyGameLogin(ret, ticket);
    }

    private void notifyGameLogin(WXUserLoginRet ret, int ticket) {
        // The ticket is stamped on ret itself, and the listener then gets a UserLoginRet built
        // from it.
        ret.setLoginType(ticket);
        if (null != mUserListener) {
            mUserListener.OnLoginNotify(new UserLoginRet(ret));
        }
    }

    private class WXLoginResponseHandler implements HttpResponseHandler<WXUserLoginResponse> {
        private final int ticket;
        private final boolean isCheckRealName;

        WXLoginResponseHandler(int ticket, boolean isCheckRealName) {
            this.ticket = ticket;
            this.isCheckRealName = isCheckRealName;
        }

        @Override
        public void onResponse(WXUserLoginResponse response) {
            // Success with the auto ticket saves but never notifies, and skips the anti-addiction
            // rules. For any other ticket, the record is saved and notified at once only when
            // checkAntiAddictionLoginRules returns false; otherwise WXLoginAntiAddictCallback
            // decides later.
            if (response.ret == 0) {
                final WXUserLoginRet ret = new WXUserLoginRet();
                ret.parseWXLoginResponse(response);
                if (ticket == TICKET_AUTO) {
                    mLoginRet = ret;
                    ret.save(prefs());
                } else if (!AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(response.judgeLoginData,
                        response.visitorLoginData, new WXLoginAntiAddictCallback(ret, ticket), isCheckRealName)) {
                    saveAndNotify(ret, ticket);
                }
                return;
            }
            // Auto login stays silent on the soft server flags.
            if (ticket == TICKET_AUTO && (100000 == response.flag || 100101 == response.flag
                    || 100102 == response.flag || -65 == response.flag)) {
                return;
            }
            WXUserLoginRet ret = new WXUserLoginRet();
            ret.flag = 100105;
            ret.errorCode = response.flag;
            ret.msg = response.msg;
            notifyGameLogin(ret, ticket);
            // Only the re-login started by onRequestLogin sets isCheckRealName, so only its
            // failure closes the anti-addiction register window.
            if (isCheckRealName) {
                AntiAddictionApi.getInstance().onRegisterWindowClose();
            }
        }
    }

    private class WXLoginAntiAddictCallback implements LoginAntiAddictCallBack {
        private final WXUserLoginRet ret;
        private final int ticket;

        WXLoginAntiAddictCallback(WXUserLoginRet ret, int ticket) {
            this.ret = ret;
            this.ticket = ticket;
        }

        @Override
        public void onExecuteInstruction(AntiAddictRet antiAddictRet) {
            // Saves and notifies whatever the instruction in antiAddictRet says.
            saveAndNotify(ret, ticket);
        }

        @Override
        public void onVisitorLogin() {
            // The record is marked a success before saving, so a visitor login is stored like a
            // normal one.
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "visitor login";
            saveAndNotify(ret, ticket);
        }

        @Override
        public void onRequestLogin(final int visitorSwitch) {
            mBgHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-sends the just-parsed tokens as ticket 0, whatever the original ticket
                    // was. It checks the access token (1) rather than refreshing it, passes the
                    // visitor switch, and asks for the real-name check.
                    sendAutoLogin(TICKET_LOGIN, ret, 1, visitorSwitch, true);
                }
            });
        }

        @Override
        public void onRegisterRealName() {
            // Reported as a failure but not saved, so the stored record and mLoginRet stay as they
            // were.
            ret.ret = 1;
            ret.flag = 3103;
            ret.msg = "user need register realname";
            notifyGameLogin(ret, ticket);
        }

        @Override
        public void onRealNameCheckFailed() {
            // Same as onRegisterRealName but with flag 3101: notified, not saved.
            ret.ret = 1;
            ret.flag = 3101;
            ret.msg = "user not register realname";
            notifyGameLogin(ret, ticket);
        }
    }
}
