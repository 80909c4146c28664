/*
 * Singleton facade for cloud and free login. setLoginInfo stores a login-info JSON string and
 * parses its fields, including a Base64 "data" payload holding yyb_extra. Login calls are
 * forwarded to the "user_free_login" module, which is fetched lazily from ModuleManager and
 * cached. This object also registers itself as that module's listener. It can then keep the latest
 * login result, stamp the platform last passed to login or loginWithMemory onto it, and forward
 * every event to the outer listener.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CommonUtils;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a listener so it can sit between the inner module and the caller's listener.
 */
public class FreeLoginUserApiImpl implements UserListener, IFreeLoginUserApi {

    /**
     * These fields are written only by setLoginInfo and parseData; an empty login info leaves them
     * at their previous values.
     */
    private String mGOpenID;
    private String mGToken;
    private String mGuid;
    private String mPayToken;
    private String mAutoLogin;
    private String mLoginInfo;

    /**
     * Taken from yyb_extra, and 0 when that key is absent.
     */
    private int mYYBPluginVersion;
    private int mLoginMode;
    private int mLoginChannel;

    private static final String QQ_PLATFORM = "1";
    private static final String WX_PLATFORM = "2";
    /**
     * Starts as QQ and is recomputed on each parsed login info; only the string "2" gives WX.
     */
    private ePlatform mLoginPlatformFormInfo = ePlatform.QQ;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile FreeLoginUserApiImpl instance = null;
    private UserListener mOutListener;

    private UserInnerInterface mUserInnerInterfaceImp;
    private UserLoginRet mUserLoginRet;
    /**
     * Null until login or loginWithMemory runs; it is stamped onto records and notifications only
     * when set.
     */
    private ePlatform mLoginPlatform;

    private FreeLoginUserApiImpl() {

    }

    /**
     * The unlocked first check avoids taking the lock once the instance exists; the second check
     * stops two threads from each creating one.
     */
    public static FreeLoginUserApiImpl getInstance() {
        if (instance == null) {
            synchronized (FreeLoginUserApiImpl.class) {
                if (instance == null) {
                    instance = new FreeLoginUserApiImpl();
                }
            }
        }

        return instance;
    }

    private static final int AUTO_LOGIN_TIMEOUT_SECOND = 2;
    private static final String IS_AUTO_LOGIN = "isAutoLogin";
    private static final String LOGIN_PLATFORM = "loginPlatform";
    private static final String LOGIN_CHANNEL = "loginChannel";
    private static final String AUTO_LOGIN_KEY_OPEN = "1";
    private static final String AUTO_LOGIN_KEY_CLOSE = "0";

    /**
     * Returns the last result stored by OnLoginNotify at the moment loginWithMemory returns,
     * copied into loginRet, or 0 when loginRet is null.
     */
    @Override
    public int loginBeforeCheck(ePlatform platform, UserLoginRet loginRet) {
        // 只会检测登录态, 不会另外进行授权
        loginWithMemory(platform);

        if (loginRet != null) {
            loginRet.copy(mUserLoginRet);
        }
        Logger.d("YSDK_LOGIN", "loginBeforeCheck return");
        return loginRet != null ? loginRet.platform : 0;
    }


    public void login(ePlatform platform) {
        // Stored before delegating so the later OnLoginNotify can stamp this platform on the
        // result.
        mLoginPlatform = platform;
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.login();
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("login"));
        }
    }

    public void loginWithMemory(ePlatform platform) {
        mLoginPlatform = platform;
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.loginWithMemory();
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("loginWithMemory"));
        }
    }

    /**
     * Unlike login, this does not change mLoginPlatform, so results keep the platform from the
     * last login call.
     */
    public void loginWithLocalRecord(boolean isAuto) {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.loginWithLocalRecord(isAuto);
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("loginWithLocalRecord"));
        }
    }

    public void loginWithLaunchRecord() {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.loginWithLaunchRecord();
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("loginWithLaunchRecord"));
        }
    }

    public void logout() {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.logout();
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("logout"));
        }
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet value;
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        // Needs both the module and a prior login platform; otherwise it returns a fresh record
        // with ret 1 and flag 1005.
        if (userInner != null && mLoginPlatform != null) {
            value = userInner.getLoginRecord();
            value.platform = mLoginPlatform.val();
            // The type-6 token has its type rewritten to 3 for WX and 1 for any other platform.
            UserToken openIdInfo = value.getTokenByType(6);
            openIdInfo.type = mLoginPlatform == ePlatform.WX ? 3 : 1;
        } else {
            Logger.d("YSDK_LOGIN", "getLoginRecord>>>null");
            value = new UserLoginRet();
            value.ret = 1;
            value.flag = 1005;
        }
        return value;
    }

    public UserLoginRet getLaunchRecord() {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            return userInner.getLaunchRecord();
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("getLaunchRecord"));
            return null;
        }
    }

    public void setUserListener(UserListener listener) {
        // The outer listener is kept even when the module is missing, though it then receives
        // nothing until the module registers this object.
        mOutListener = listener;
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.setUserListener(this);
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("setUserListener"));
        }
    }

    public WakeupRet handleIntent(Intent intent) {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            return userInner.handleIntent(intent);
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("handleIntent"));
            return null;
        }
    }

    public void queryUserInfo(UserRelationListener listener) {
        UserInnerInterface userInner = getOrLoadUserInnerInterface();
        if (userInner != null) {
            userInner.queryUserInfo(listener);
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("queryUserInfo"));
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        UserInnerInterface userInnerInterface = getOrLoadUserInnerInterface();
        if (userInnerInterface != null) {
            return userInnerInterface.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.e("YSDK_LOGIN_FREE", CommonUtils.getCommonNotifyMsg("onActivityResult"));
        }
        // Reached only when the module is missing.
        return false;
    }

    public boolean isLoginInfoVaild(int loginType) {
        return isLoginInfoVaild(loginType, false);
    }

    public boolean isLoginInfoVaild(int loginType, boolean sendLog) {
        // Valid means non-empty login info and any type other than Guest, so a Guest type is
        // invalid even with login info.
        boolean valid = !TextUtils.isEmpty(this.mLoginInfo) && loginType != ePlatform.Guest.val();
        Logger.debug("YSDK", "isLoginInfoVaild>>>isValid:" + valid
                + ", hasLoginInfo:" + !TextUtils.isEmpty(mLoginInfo)
                + ", platform:" + loginType);

        if (sendLog) {
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            // Reported with ret -1 and flag 103103 when valid or 103102 when not; the timestamp is
            // in seconds.
            freeLoginRet.flag = valid ? 103103 : 103102;
            // By operator precedence the platform and login info are appended only to the invalid
            // message.
            freeLoginRet.msg = valid ? "login info is valid" : "login info is inValid"
                    + ", platform" + loginType + ", loginInfo:" + mLoginInfo;
            FreeLoginUserModule.reportFreeLoginEvent(freeLoginRet, System.currentTimeMillis() / 1000);
        }
        return valid;
    }

    // 设置登录态信息
    @Override
    public void setLoginInfo(String loginInfo) {
        Logger.d("YSDK_LOGIN", "setLoginInfo>>>isEmpty:" + TextUtils.isEmpty(loginInfo));
        // Stored before parsing, so isCloudEnv becomes true even if the JSON fails to parse.
        mLoginInfo = loginInfo;
        if (!YSDKTextUtils.ckIsEmpty(mLoginInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(mLoginInfo);
                // Missing string keys become "" and missing int keys become 0.
                mGOpenID = jsonObject.optString("cloudUserID", "");
                this.mGToken = jsonObject.optString("cloudToken", "");
                this.mPayToken = jsonObject.optString("cloudPayToken", "");
                this.mLoginMode = jsonObject.optInt("loginMode");
                this.mAutoLogin = jsonObject.optString(IS_AUTO_LOGIN);
                this.mLoginChannel = jsonObject.optInt(LOGIN_CHANNEL);
                this.mLoginPlatformFormInfo = getLoginPlatformByString(jsonObject.optString(LOGIN_PLATFORM));

                // A JSON error in the payload is caught below, but fields assigned above it keep
                // their new values.
                String loginParams = jsonObject.optString("data", "");
                parseData(loginParams);
            } catch (JSONException e) {
                Logger.e("sandbox", e);
            }
            Logger.d("YSDK_LOGIN", "info, mGOpenID=" + mGOpenID
                    + ", autoLogin=" + mAutoLogin + ", loginPlatformFormInfo=" + mLoginPlatformFormInfo);
        }
    }

    /**
     * Skips empty input, "none" and data that is not valid Base64.
     */
    private void parseData(String data) throws JSONException {
        if (TextUtils.isEmpty(data) || "none".equalsIgnoreCase(data)) {
            return;
        }
        // Turns the literal text "0x3D" back into "=" padding; for example "abc0x3D0x3D" becomes
        // "abc==".
        String dataDecode = data.replace("0x3D", "=");

        byte[] str = null;
        try {
            // A decoding failure leaves str null, so the method returns without changing anything.
            str = Base64.decode(dataDecode.getBytes("US-ASCII"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (str != null && str.length > 0) {
            String newStr = "";
            try {
                newStr = new String(str, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(newStr)) {
                return;
            }

            // A malformed decoded payload throws JSONException up to setLoginInfo.
            JSONObject obj = new JSONObject(newStr);

            JSONObject yybExtra = obj.optJSONObject("yyb_extra");
            parseYybExtra(yybExtra);
        }
    }

    private void parseYybExtra(JSONObject yybObject) {
        // Without yyb_extra, guid and plugin version keep their earlier values.
        if (yybObject == null) {
            return;
        }
        mGuid = yybObject.optString("guid", "");
        mYYBPluginVersion = yybObject.optInt("yybPluginVersion", 0);
    }

    @Override
    public boolean isDebug() {
        return YSDKSystem.getInstance().isDebug();
    }

    public String getToken() {
        return mGToken;
    }

    public boolean isFreeLogin() {
        // A token counts as free login only if it carries the "cloudgame_" prefix.
        return !TextUtils.isEmpty(mGToken) && mGToken.startsWith("cloudgame_");
    }

    public boolean isCloudEnv() {
        return !TextUtils.isEmpty(mLoginInfo);
    }

    @Override
    public String getLoginInfo() {
        return mLoginInfo;
    }

    /**
     * Parses the stored login info again on each call and returns "" on a JSON error or a missing
     * key.
     */
    public String getOfferId() {
        try {
            JSONObject loginInfo = new JSONObject(mLoginInfo);

            return loginInfo.optString("offerid", "");
        } catch (JSONException e) {
            Logger.e("sandbox", e);
        }
        return "";
    }

    public String getgOpenID() {
        return mGOpenID;
    }

    public String getPayToken() {
        return mPayToken;
    }

    public int getYYBPluginVersion() {
        return this.mYYBPluginVersion;
    }

    public String getGuid() {
        return this.mGuid;
    }

    public int getLoginMode() {
        return mLoginMode;
    }

    public int getLoginChannel() {
        return this.mLoginChannel;
    }

    public boolean getIsAutoLogin() {
        // Only the exact string "1" enables auto login.
        boolean autoLogin = !TextUtils.isEmpty(mAutoLogin) && mAutoLogin.equals(AUTO_LOGIN_KEY_OPEN);
        Logger.d("YSDK_LOGIN", "getIsAutoLogin=" + autoLogin);
        return autoLogin;
    }

    @Override
    public ePlatform getLoginPlatformFormInfo() {
        return mLoginPlatformFormInfo;
    }

    @Override
    public boolean isFreeAutoLoginValid() {
        // Validity is checked with the platform parsed from login info, not with mLoginPlatform.
        boolean result = isLoginInfoVaild(mLoginPlatformFormInfo.val()) && getIsAutoLogin();
        Logger.d("YSDK_LOGIN", "isFreeAutoLoginValid>>>" + result);
        return result;
    }

    public boolean isHasLogin() {
        // Flag 0 on the last notified result counts as logged in; before any notification this is
        // false.
        return mUserLoginRet != null && mUserLoginRet.flag == 0;
    }

    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        // The same object is stored and then stamped, so the stored copy also carries the
        // platform.
        mUserLoginRet = userLoginRet;
        if (userLoginRet != null && mLoginPlatform != null) {
            userLoginRet.platform = mLoginPlatform.val();
        }
        Logger.d("YSDK_LOGIN", "OnLoginNotify>>>");
        if (mOutListener != null) {
            mOutListener.OnLoginNotify(userLoginRet);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        if (mOutListener != null) {
            mOutListener.OnWakeupNotify(wakeupRet);
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        if (mOutListener != null) {
            mOutListener.OnRelationNotify(userRelationRet);
        }
    }

    private ePlatform getLoginPlatformByString(String platFormStr) {
        // Anything other than "2", including empty or null, maps to QQ.
        if (!TextUtils.isEmpty(platFormStr) && WX_PLATFORM.equals(platFormStr)) {
            return ePlatform.WX;
        }
        return ePlatform.QQ;
    }

    /**
     * The module is cached once found; if it is not registered or not of this interface, null is
     * returned and the lookup is tried again on the next call.
     */
    private UserInnerInterface getOrLoadUserInnerInterface() {
        if (mUserInnerInterfaceImp != null) {
            return mUserInnerInterfaceImp;
        }
        ModuleManager manager = ModuleManager.getInstance();
        if (manager != null) {
            Module module = manager.getModuleByName("user_free_login");
            if (module instanceof UserInnerInterface) {
                mUserInnerInterfaceImp = (UserInnerInterface) module;
            }
        }
        return mUserInnerInterfaceImp;
    }

}
