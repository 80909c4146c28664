/*
 * Logs in through a free-login flow: it either hands stored cloud credentials to the QQ login path
 * or asks a server to verify the session, then reports the outcome to the game's listener. login
 * and loginWithMemory each post a message to one of two handlers, and both handlers run
 * loginAsync, which picks the route from the mode and channel held by FreeLoginUserApiImpl. A
 * server reply reaches FreeLoginCheckResponseHandler, which converts it, caches it as the login
 * record, notifies the listener and sends a stat event. logout clears that cached record. Most
 * other user operations only log that they are unsupported.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.LoginReportHelper;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginRequest;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginResponse;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserApi;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class FreeLoginUserModule extends Module implements UserInnerInterface {

    public static final String LOG_TAG = "YSDK_FREE_LOGIN";
    private static final int MSG_UI_FREE_LOGIN = 1;
    private static final int MSG_BG_FREE_LOGIN = 2;
    /**
     * A lifetime in seconds: loginAsync adds it to the current epoch second, so tokens built there
     * expire 518400 s (six days) after creation.
     */
    private static final long MAX_TOKEN_EXPIRE = 518400;
    /**
     * Event name sent by reportFreeLoginEvent for every server reply, success or failure.
     */
    private static final String EVENT_FREE_LOGIN_LOCAL_LOGIN = "YSDK_User_Login_LocalLogin_FREELOGIN";

    private UserListener mUserListener;

    private Handler mUiHandler;

    private Handler mBgHandler;

    /**
     * Cached login record: written by notifyGameLogin, cleared by logout and lazily recreated by
     * getLoginRecord.
     */
    private UserLoginRet mUserLoginRet;

    public FreeLoginUserModule() {
        init();
        Logger.d(LOG_TAG, "FreeLoginUserModule init start"); //$NON-NLS-1$

        // Looper 0 drives the handler used by login, and looper 1 drives the one used by
        // loginWithMemory.
        Looper mainLooper = YSDKSystem.getInstance().getLooper(0);
        mUiHandler = new HandlerInUI(mainLooper);

        Looper bgLooper = YSDKSystem.getInstance().getLooper(1);
        mBgHandler = new HandlerInBG(bgLooper);

        Logger.d(LOG_TAG, "FreeLoginUserModule init end"); //$NON-NLS-1$
    }

    @Override
    public void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    @Override
    public void login() {
        Logger.d("YSDK_LOGIN", "Free login OK-login");
        // The caller gets no result here; loginAsync runs later on the looper of mUiHandler and
        // the outcome reaches mUserListener.
        Message msg = new Message();
        msg.what = MSG_UI_FREE_LOGIN;
        mUiHandler.sendMessage(msg);
    }

    @Override
    public void loginWithMemory() {
        Logger.d("YSDK_LOGIN", "Free login OK-login");
        // Same work as login, but posted to the background looper so loginAsync runs off the first
        // handler's thread.
        Message msg = new Message();
        msg.what = MSG_BG_FREE_LOGIN;
        mBgHandler.sendMessage(msg);
    }

    private void loginAsync() {
        Logger.d("YSDK_LOGIN", "free login OK-loginAsync");

        showCurPluginVersion();

        // With mode 5 and channel 0, the stored open id and tokens go straight to the QQ login
        // path and no free-login server request is made.
        if (FreeLoginUserApiImpl.getInstance().getLoginMode() == 5
                && FreeLoginUserApiImpl.getInstance().getLoginChannel() == 0) {
            QQUserLoginRet ret = new QQUserLoginRet();
            ret.open_id = FreeLoginUserApiImpl.getInstance().getgOpenID();
            ret.pay_token = FreeLoginUserApiImpl.getInstance().getPayToken();
            ret.access_token = FreeLoginUserApiImpl.getInstance().getToken();
            ret.create_timestamp = System.currentTimeMillis();
            // The timestamp is in milliseconds and the expiry in seconds, e.g. 1700000000000 ms
            // gives 1700000000 + 518400 = 1700518400; the pay token expires at the same moment.
            ret.access_token_expire = ret.create_timestamp / 1000 + MAX_TOKEN_EXPIRE;
            ret.pay_token_expire = ret.access_token_expire;
            ret.pf = "";
            ret.pf_key = "";
            QQUserApi.getInstance().loginWithCloudRecord(ret);

        } else {
            // Taken in seconds and kept by the response handler so the stat report can measure
            // from the time of the request.
            long startTime = System.currentTimeMillis() / 1000;
            FreeLoginCheckResponseHandler responseHandler = new FreeLoginCheckResponseHandler(startTime);
            CloudGameFreeloginRequest request = new CloudGameFreeloginRequest(
                    FreeLoginUserApiImpl.getInstance().getLoginInfo(), responseHandler);
            YSDKServer.getInstance().doRequest(request);

            // Reports that a request was issued, before any reply has arrived.
            LoginReportHelper.reportUserLoginRequest(0, "1", ePlatform.FreeLogin);
        }
    }

    /**
     * 根据开关，Toast云游当前加载的插件版本
     */
    private void showCurPluginVersion() {
        // The switch defaults to off, so without config the method returns early and shows
        // nothing.
        if (!Config.isSwitchEnabled("YSDK_CLOUD_PLUGIN_TOAST_SWITCH", false)){
            return;
        }

        int curPluginVersion = PluginManager.getInstance().getLoadedPluginVersion();
        // No toast can be shown without an activity, so a null activity only logs an error.
        Activity act = YSDKSystem.getInstance().getActivity();
        if (act == null) {
            Logger.e("YSDK", "showCurPluginVersion but act is null");
            return;
        }
        try {
            // loginAsync may run on the background handler, so the toast is posted to the
            // activity's UI thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(act, "cur plugin version:" + curPluginVersion, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Logger.e("YSDK", "show plugin version fail." + e.getLocalizedMessage());
        }
    }


    @Override
    public void logout() {
        Logger.d("YSDK", "Free logout!");
        // Only the cached record is dropped; the next getLoginRecord returns a fresh empty record
        // with platform 8.
        mUserLoginRet = null;
    }

    @Override
    public void loginWithLocalRecord(boolean isAuto) {
        Logger.w("YSDK_DOCTOR", "Free login don't support loginWithLocalRecord!");
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.w("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    @Override
    public <T extends UserLoginRet> void loginWithCloudRecord(T t) {
        Logger.w("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger.w("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.d("YSDK", "Free login getLoginRecord");
        // Lazy creation means this method never returns null, even before any login or after
        // logout.
        if (mUserLoginRet == null) {
            mUserLoginRet = new UserLoginRet();
            mUserLoginRet.platform = 8;
        }
        return mUserLoginRet;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        Logger.w("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");

        return null;
    }

    @Override
    public void queryUserInfo(UserRelationListener userRelationListener) {
        Logger.w("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        if (userRelationListener != null) {
            // The listener receives null at once rather than being left waiting for data this
            // module cannot supply.
            userRelationListener.OnRelationNotify(null);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data="
                + data);

        // Always returns false; the call is only logged.
        return false;
    }

    @Override
    public Object getPlatformObject() {
        Logger.w("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    private class HandlerInUI extends Handler {
        public HandlerInUI(Looper p_Looper) {
            super(p_Looper);
        }

        /**
         * Any other message code is ignored.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UI_FREE_LOGIN: {
                    Logger.d("YSDK_LOGIN", "loginAsync");
                    loginAsync();
                }
                break;
            }
        }
    }

    private class HandlerInBG extends Handler {
        public HandlerInBG(Looper p_Looper) {
            super(p_Looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BG_FREE_LOGIN: {
                    Logger.d("YSDK_LOGIN", "loginAsync in bg");
                    loginAsync();
                }
                break;
            }
        }
    }

    private class FreeLoginCheckResponseHandler implements
            HttpResponseHandler<CloudGameFreeloginResponse> {
        /**
         * Epoch seconds captured when loginAsync sent the request.
         */
        private long mRequestStartTime = 0;

        public FreeLoginCheckResponseHandler(long requestStartTime) {
            mRequestStartTime = requestStartTime;
        }

        @Override
        public void onResponse(CloudGameFreeloginResponse response) {
            Logger.d("YSDK_LOGIN", "FreeLoginUserModule#response>>>" + response.toString());

            // ret 0 means success and the reply is parsed; any other value becomes a failure with
            // ret 1, flag 100105 and the server message. Both branches notify the listener and
            // send the same stat event.
            if (response.ret == 0) {
                FreeLoginRet ret = new FreeLoginRet();
                ret.parseFreeLoginResponse(response);
                notifyGameLogin(ret);
                reportFreeLoginEvent(ret, mRequestStartTime);
            } else {
                FreeLoginRet ret = new FreeLoginRet();
                ret.ret = 1;
                ret.flag = 100105;
                ret.msg = response.msg;
                notifyGameLogin(ret);
                reportFreeLoginEvent(ret, mRequestStartTime);
            }
        }
    }

    /**
     * Fields are filled inside the try so that a failing getter leaves the map partial but the
     * event is still reported.
     */
    public static void reportFreeLoginEvent(FreeLoginRet ret, long requestStartTime) {
        Logger.d("reportFreeLoginEvent");

        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("isFirst", String.valueOf(ret.getUserType()));
            map.put("channel", YSDKSystem.getInstance().getChannelId());
            map.put("regChannel", ret.getRegChannel());
            map.put("offerid", YSDKSystem.getInstance().getOfferId());
        } catch (Exception e) {
            Logger.e("sandbox", e);
        }
        StatHelper.reportApiEventWithDeviceInfo(EVENT_FREE_LOGIN_LOCAL_LOGIN, ret.flag, ret.msg,
                7, ret.open_id, map, requestStartTime, true);
    }

    private void notifyGameLogin(FreeLoginRet freeloginRet) {
        // A null result is replaced by a failure with flag 3104, so the listener is always
        // notified with a non-null object.
        if (freeloginRet == null) {
            freeloginRet = new FreeLoginRet();
            freeloginRet.ret = 1;
            freeloginRet.flag = 3104;
            freeloginRet.msg = "notify game login ret is null";
        }

        // The login type is set before conversion so the cached record carries it.
        freeloginRet.setLoginType(0);
        // The cached record keeps platform 8 from the conversion, while the copy sent to the
        // listener takes the platform from freeloginRet.
        mUserLoginRet = freeLoginRet2UserLoginRet(freeloginRet);

        // The listener gets a separate UserLoginRet object rather than the cached one.
        UserLoginRet ret = new UserLoginRet();
        ret.copy(mUserLoginRet);
        ret.platform = freeloginRet.platform;
        int type;
        // A WX platform gives token type 3; any other platform gives 1.
        if (ret.platform == ePlatform.WX.val()) {
            type = 3;
        } else {
            type = 1;
        }
        // Looks up the type 6 token that freeLoginRet2UserLoginRet added, then relabels it with
        // the platform-specific type.
        UserToken token = ret.getTokenByType(6);
        token.type = type;

        if (mUserListener != null) {
            mUserListener.OnLoginNotify(ret);
        }
    }

    /**
     * 适配自健登陆返回结构体
     */
    private UserLoginRet freeLoginRet2UserLoginRet(FreeLoginRet qr) {
        Logger.d("YSDK_LOGIN", "FreeLoginRet2UserLoginRet>>>" + qr.toString());
        // Fields are copied from the free-login result, then platform is forced to 8 whatever the
        // input said.
        UserLoginRet ret = new UserLoginRet(qr);
        ret.platform = 8;
        if (qr != null) {
            UserToken token = new UserToken();
            // Type 6 marks the access token so notifyGameLogin can find it later with
            // getTokenByType(6).
            token.type = 6;
            token.value = qr.access_token;
            ret.token.add(token);
        }
        return ret;
    }
}
