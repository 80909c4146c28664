/*
 * Implements QQ login and user-info queries on top of the Tencent OpenSDK. It covers interactive
 * authorization, re-login from a saved record, and re-login from tokens carried in an Intent from
 * the QQ client, and in each case the server checks the token set before the game is told. Public
 * calls become Messages: interactive login runs on the handler built on looper 0, while local,
 * auto, launch, real-name and user-info work runs on the handler built on looper 1. Each login
 * path builds a LoginRequest whose ticket decides both the login type sent to the game and the
 * type reported to statistics. QQUserCheckResponesHandler finishes most paths by applying the
 * anti-addiction rules, pushing the session into OpenSDK, saving it to the local table and
 * notifying the UserListener. init must run before any other call, because it creates both
 * handlers and the Tencent instance.
 */
package com.tencent.ysdk.shell.module.user.impl.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.framework.verification.UserTips;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CommonUtils;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.LoginReportHelper;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;
import com.tencent.ysdk.shell.module.user.impl.UserInnerPersonInfo;
import com.tencent.ysdk.shell.module.user.impl.qq.db.QQUserTableModel;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQQueryUserInfoResponse;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQQureyUserInfoRequest;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQUserCheckRequest;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQUserCheckResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQ用户模块的实现
 */
public class QQUserModule extends Module implements UserInnerInterface {

    /**
     * 统计上报事件的事件名
     */
    private static final String STAT_EVENT_NAME_QUERY_USER = "YSDK_User_UserInfo_QQ";

    // 统计上报事件的平台参数
    private static final String STAT_LOGIN_PLATFORM_QQ = "qq";

    // useraction 事件

    // QQ相关
    private static final String EVENT_QQ_FIRST_LOGIN = "YSDK_User_Login_FirstLogin_QQ";
    private static final String EVENT_QQ_LAUNCHER_LOGIN = "YSDK_User_Login_LauncherLogin_QQ";
    private static final String EVENT_QQ_LOCAL_LOGIN = "YSDK_User_Login_LocalLogin_QQ";
    private static final String EVENT_QQ_Timer_LOGIN = "YSDK_User_Login_TimerLogin_QQ";

    // token的默认有效期
    private static final int DEFAULT_QQ_ACCESSTOKEN_EXPIRATION = 90 * 24 * 3600;
    /**
     * The access default above is 90 days (7,776,000 s), and this pay default is 6 days (518,400
     * s). Both are added to the current Unix time when a token arrives without its own expiry:
     * launch intents use both, and the OpenSDK login result uses the pay one.
     */
    private static final int DEFAULT_QQ_PATYOKEN_EXPIRATION = 6 * 24 * 3600;

    /**
     * Pay token refresh margin of 12 h = 43,200 s: getQQUserLoginRet flags the record with 101002
     * once fewer seconds than this remain before pay_token_expire.
     */
    private static final int DEFAULT_QQ_PAYTOKEN_BUFFER = 12 * 3600;

    /**
     * Access token refresh margin of 24 h = 86,400 s: getQQUserLoginRet flags the record with
     * 101001 once fewer seconds than this remain before access_token_expire. This check runs
     * before the pay token check.
     */
    private static final int DEFAULT_QQ_ACCESSTOKEN_BUFFER = 24 * 3600;

    /**
     * Message codes: HandlerInUI handles only code 1, and dealWithBGMessage on the background
     * handler handles codes 2 to 5.
     */
    protected static final int MSG_QQ_AUTH_LOGIN = 1;
    protected static final int MSG_QQ_LOCAL_LOGIN = 2;
    protected static final int MSG_QQ_LAUNCH_LOGIN = 3;
    protected static final int MSG_QQ_QUERY_USER = 4;
    protected static final int MSG_QQ_REALNAME_LOGIN = 5;
    // log标签
    public static final String LOG_TAG = "YSDK_USER_QQ";

    // 腾讯的api对象
    private Tencent mTencent = null;

    /**
     * Application context taken in init, used to create the Tencent instance and to log out of it.
     */
    private Context mContext = null;

    /**
     * Handler built on looper 0; login() posts interactive authorization here.
     */
    private Handler mUiHandler = null;

    /**
     * Handler built on looper 1; local, auto, launch, real-name and user-info work is posted here.
     */
    private Handler mBgHandler = null;

    /**
     * Game-side listener; notifyGameLogin and notifyGameRelation skip delivery while it is null.
     */
    private UserListener mUserListener = null;

    /**
     * In-memory copy of the saved login record. It is filled lazily from the table, replaced on
     * every save and cleared on logout.
     */
    private QQUserLoginRet mLocalLoginRet = null;
    /**
     * Record built by handleQQIntent from the last QQ wake-up Intent; launchLoginAsync and
     * getLaunchRecord read it, and logout clears it.
     */
    private QQUserLoginRet mLaunchLoginRet = null;

    // 登录回调
    private QQLoginCallback mLoginCallback = new QQLoginCallback();

    // <editor-fold desc="实现接口Module的函数" defaultstate="collapsed">
    public QQUserModule() {
        super();
        name = "user_qq";
        Logger.d("YSDK_DOCTOR", "new QQUserModule");
    }

    @Override
    public void init() {
        Logger.d(LOG_TAG, "QQUserModule init start");

        // Reads configuration from YSDKSystem, which must already be set up before this module is
        // initialised.
        mContext = YSDKSystem.getInstance().getApplicationContext();

        String qqAppId = YSDKSystem.getInstance().getQQAppId();

        // With an empty app id, mTencent stays null, so authLoginAsync later fails with flag 1005
        // and getPlatformObject returns null.
        if (YSDKTextUtils.ckIsEmpty(qqAppId)) {
            Logger.e("appid or appkey may be null");
        } else {
            UserTips.showQQInitTips();
            mTencent = Tencent.createInstance(qqAppId, mContext);
        }
        Logger.d(LOG_TAG, "OpenSDK: 3.5.2.lite");
        Logger.d(LOG_TAG, "QQClient: " + YSDKSystem.getInstance().getPlatformAppVersion(ePlatform.QQ));
        // Looper index 0 backs the UI handler and index 1 backs the background handler; every
        // asynchronous entry point depends on these two handlers existing.
        Looper mainLoop = YSDKSystem.getInstance().getLooper(0);
        mUiHandler = new HandlerInUI(mainLoop);
        Looper bgLooper = YSDKSystem.getInstance().getLooper(1);
        mBgHandler = new HandlerInBG(bgLooper);

        // 尝试着从数据库中获得QQUserLoginRet
        mLocalLoginRet = getQQUserLoginRet();
        // Pushes the restored open id and access token into OpenSDK, so its session matches the
        // saved record from start-up onward.
        if (null != mLocalLoginRet) {
            setLoginInfoToOpenSDK(mLocalLoginRet.open_id, mLocalLoginRet.access_token, mLocalLoginRet.access_token_expire);
        }

        Logger.d(LOG_TAG, "QQUserModule init end");
    }

    @Override
    protected void selfCheck() {
        // Configuration checks are delegated entirely to QQUserModuleSelfCheck.
        QQUserModuleSelfCheck.checkSDKConfig();
    }

    /**
     * Runs interactive QQ authorization on the looper-0 thread, because it needs the current
     * Activity and OpenSDK's login UI.
     */
    private class HandlerInUI extends Handler {

        public HandlerInUI(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code posted to this handler is ignored.
            if (msg.what == MSG_QQ_AUTH_LOGIN) {
                authLoginAsync();
            }
        }
    }

    private class HandlerInBG extends Handler {

        public HandlerInBG(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dealWithBGMessage(msg);
        }
    }

    /**
     * Routes background messages by code. Every branch ends up issuing a server request or
     * notifying a listener, so none of this work runs on the UI handler.
     */
    private void dealWithBGMessage(Message msg) {
        switch (msg.what) {
            case MSG_QQ_LOCAL_LOGIN:
                // A missing or non-Boolean obj is treated the same as isAuto == false, which gives
                // a plain local-record login.
                if (null != msg.obj && msg.obj instanceof Boolean) {
                    boolean isAuto = (Boolean) msg.obj;
                    if (isAuto) {
                        Logger.w(LOG_TAG, "localLoginAsync is auto!!!");
                        autoLoginAsync();
                    } else {
                        Logger.w(LOG_TAG, "localLoginAsync is not auto!!!");
                        localLoginAsync();
                    }
                } else {
                    Logger.w(LOG_TAG, "localLoginAsync is not auto!!!");
                    localLoginAsync();
                }
                break;
            case MSG_QQ_LAUNCH_LOGIN:
                launchLoginAsync();
                break;
            case MSG_QQ_QUERY_USER:
                // Without a listener, the query result later goes to the game-wide UserListener
                // through notifyGameRelation.
                if (null != msg.obj && msg.obj instanceof UserRelationListener) {
                    queryUserInfoAsync((UserRelationListener) msg.obj);
                } else {
                    Logger.w(LOG_TAG, "queryUserInfoAsync listener is null");
                    queryUserInfoAsync(null);
                }
                break;
            case MSG_QQ_REALNAME_LOGIN:
                // A real-name message without a QQUserLoginRet is dropped with no notification.
                if (null == msg.obj || !(msg.obj instanceof QQUserLoginRet)) {
                    break;
                }

                verifyRealnameLoginAsync((QQUserLoginRet) msg.obj, msg.arg1);
                break;
        }
    }

    @Override
    public void login() {
        Logger.d("YSDK_DOCTOR", "QQ OK-login");
        // Only posts a message; authLoginAsync does the work later on the handler created in init.
        Message msg = new Message();
        msg.what = MSG_QQ_AUTH_LOGIN;
        mUiHandler.sendMessage(msg);
    }

    @Override
    public void loginWithMemory() {
        Logger.d("YSDK_DOCTOR", "QQ not support this kind of login");
    }

    @Override
    public void loginWithLocalRecord(boolean isAuto) {
        Logger.d("YSDK_DOCTOR", "QQ OK-loginWithLocalRecord");
        Message msg = new Message();
        msg.what = MSG_QQ_LOCAL_LOGIN;
        msg.obj = isAuto;

        mBgHandler.sendMessage(msg);
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.d("YSDK_DOCTOR", "QQ OK-loginWithLaunchRecord");
        Message msg = new Message();
        msg.what = MSG_QQ_LAUNCH_LOGIN;
        mBgHandler.sendMessage(msg);
    }

    @Override
    public <T extends UserLoginRet> void loginWithCloudRecord(T userLoginRet) {
        Logger.d("YSDK_CG_LOGIN", "loginWithCloudRecord");
        // A record of any other type is rejected at once with ret -1, flag 3100, and nothing is
        // saved.
        if (!(userLoginRet instanceof QQUserLoginRet)) {
            Logger.e("YSDK_CG_LOGIN", "userLoginRet type error");
            QQUserLoginRet loginRet = new QQUserLoginRet();
            loginRet.ret = -1;
            loginRet.flag = 3100;
            mUserListener.OnLoginNotify(loginRet);
            return;
        }
        loginWithCloudRecordInner((QQUserLoginRet) userLoginRet);
    }

    /**
     * The order matters: the record is saved, which also replaces mLocalLoginRet, before the local
     * login reads it back for checking.
     */
    private void loginWithCloudRecordInner(QQUserLoginRet userLoginRet) {
        Logger.d("YSDK_CG_LOGIN", "loginWithCloudRecordInner");
        saveQQUserLoginRetToDB(userLoginRet);
        loginWithLocalRecord(false);
    }

    @Override
    public void logout() {
        Logger.d("YSDK_DOCTOR", "QQ OK-logout");
        mLocalLoginRet = null;
        mLaunchLoginRet = null;

        // 清除本地保存的登录记录
        QQUserTableModel.clearUserLoginRet();

        // OpenSDK logout is skipped when the app id was missing or OpenSDK holds no valid session.
        if (null != mTencent && mTencent.isSessionValid()) {
            mTencent.logout(mContext);
        }
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger.d("YSDK_DOCTOR", "QQ OK-setUserListener");
        mUserListener = listener;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return mLaunchLoginRet;
    }

    @Override
    public void queryUserInfo(UserRelationListener listener) {
        Logger.d(LOG_TAG, "QQ OK-queryUserInfo");
        Message msg = mBgHandler.obtainMessage(MSG_QQ_QUERY_USER);
        msg.obj = listener;
        mBgHandler.sendMessage(msg);
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.d(LOG_TAG, "QQ OK-getLoginRecord");
        QQUserLoginRet userLoginRet = getQQUserLoginRet();
        return qqUserLoginRet2UserLoginRet(userLoginRet);
    }


    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger.d("YSDK_DOCTOR", "QQ handleIntent");

        if (null == intent) {
            return null;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return null;
        }
        // "platformId" is read first and "platform" is the fallback when it is empty; only the
        // value "qq_m" counts as QQ here.
        String platform = bundle.getString("platformId");

        if (YSDKTextUtils.ckIsEmpty(platform)) {
            platform = bundle.getString("platform");
        }

        if ("qq_m".equals(platform)) {
            return handleQQIntent(intent);
        }

        // A non-empty current_uin also marks the Intent as coming from QQ, even without a platform
        // value.
        String currentUin = bundle.getString("current_uin");
        if (!YSDKTextUtils.ckIsEmpty(currentUin)) {
            return handleQQIntent(intent);
        }

        return null;
    }

    @Override
    public Object getPlatformObject() {
        return mTencent;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(LOG_TAG, "onActivityResult requestCode:" + requestCode);
        Logger.d(LOG_TAG, "onActivityResult resultCode:" + resultCode);
        // Each handled result gets a fresh LoginRequest with the interactive-login ticket, because
        // mLoginCallback reads mRequest for the ticket and start time.
        if (requestCode == 11101
                || requestCode == 10102) {

            // 交给OpenSDK处理返回结果，结果回调到mLoginCallback
            LoginRequest qqRequest = new LoginRequest();
            // The start time is taken when the result arrives, so the reported duration covers
            // only the processing of the result.
            qqRequest.requestStartTime = System.currentTimeMillis();
            qqRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN;
            mLoginCallback.setLoginRequest(qqRequest);
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    mLoginCallback);
            return true;
        }
        return false;
    }

    // </editor-fold>

    /**
     * 从数据库中读出存在本地的QQUserLoginRet对象
     */
    private QQUserLoginRet readLastQQUserLoginRetFormDB() {
        Logger.d(LOG_TAG, "read Last QQUserLoginRet Form DB");
        return QQUserTableModel.readLastUserLoginRet();
    }

    /**
     * 将成功登录返回的QQUserLoginRet存入数据库中
     */
    private void saveQQUserLoginRetToDB(QQUserLoginRet loginRet) {
        Logger.d(LOG_TAG, "save QQUserLoginRet To DB");
        // The cache is updated first, so getQQUserLoginRet returns the new record without reading
        // the table again.
        mLocalLoginRet = loginRet;

        QQUserTableModel.saveUserLoginRet(loginRet);
    }

    /**
     * <p>
     * 如果本地token没有过期（且距离过期的时间不太小），QQUserLoginRet中返回的ret为0，
     * 表示认为现在不需要重新登录，继续使用本地的QQUserLoginRet
     * <p>
     * 如果access token距离过期不足一天，或者pay token距离过期不足12小时，
     * QQUserLoginRet中返回的ret为1，flag分别为101001和101002，表示应该更新token了
     *
     * @return QQUserLoginRet
     */
    private QQUserLoginRet getQQUserLoginRet() {
        Logger.d(LOG_TAG, "getQQUserLoginRet");
        // The table is read only while the cache is empty; after that the cached object is
        // re-flagged in place on each call.
        if (null == mLocalLoginRet) {
            mLocalLoginRet = readLastQQUserLoginRetFormDB();
        }
        // Expiry fields are Unix seconds, so milliseconds are divided by 1000 before comparing.
        long unixTimeNow = System.currentTimeMillis() / 1000;

        // Example: if access_token_expire = now + 50,000, then 50,000 < 86,400 and the record gets
        // ret 1, flag 101001. With now + 100,000 the access check passes, and the pay token is
        // checked against the 43,200 s margin instead.
        if (unixTimeNow > mLocalLoginRet.access_token_expire - DEFAULT_QQ_ACCESSTOKEN_BUFFER) {
            mLocalLoginRet.ret = 1;
            mLocalLoginRet.flag = 101001;
        } else if (unixTimeNow > mLocalLoginRet.pay_token_expire - DEFAULT_QQ_PAYTOKEN_BUFFER) {
            mLocalLoginRet.ret = 1;
            mLocalLoginRet.flag = 101002;
        } else {
            mLocalLoginRet.ret = 0;
            mLocalLoginRet.flag = 0;
        }

        Logger.d(LOG_TAG, "getQQUserLoginRet：" + mLocalLoginRet.flag);
        return mLocalLoginRet;
    }

    /**
     * 传入一个QQUserLoginRet对象，转成{@link UserLoginRet}返回
     */
    private UserLoginRet qqUserLoginRet2UserLoginRet(QQUserLoginRet userLoginRet) {
        Logger.d(LOG_TAG, "QQUserLoginRet2UserLoginRet");
        UserLoginRet loginRet = new UserLoginRet(userLoginRet);
        // Platform 1 stands for QQ throughout this module.
        loginRet.platform = 1;

        // Token list entries: type 1 is the access token and type 2 is the pay token, each with
        // its absolute expiry in Unix seconds.
        if (null != userLoginRet) {
            UserToken accessToken = new UserToken();
            accessToken.type = 1;
            accessToken.value = userLoginRet.access_token;
            accessToken.expiration = userLoginRet.access_token_expire;
            loginRet.token.add(accessToken);

            UserToken payToken = new UserToken();
            payToken.type = 2;
            payToken.value = userLoginRet.pay_token;
            payToken.expiration = userLoginRet.pay_token_expire;
            loginRet.token.add(payToken);
        }

        return loginRet;
    }

    /**
     * QQ登陆
     */
    private void authLoginAsync() {
        // Runs on the looper-0 handler; either notifies failure at once or hands control to
        // OpenSDK, whose result returns through mLoginCallback.
        UserTips.showQQLoginTips();
        Activity activity = YSDKSystem.getInstance().getActivity();
        int isSucc = -1;// 默认是登录失败
        // Without a Tencent instance or a current Activity, no UI is started, and the game gets
        // ret 1, flag 1005 right away.
        if (null == mTencent || null == activity) {
            QQUserLoginRet userLoginRet = new QQUserLoginRet();
            userLoginRet.platform = 1;
            userLoginRet.ret = 1;
            userLoginRet.flag = 1005;
            userLoginRet.msg = "qq sdk init failed";
            notifyGameLogin(userLoginRet, LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN);

            reportQQLoginEvent(LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN, userLoginRet,
                    null, System.currentTimeMillis());
        } else {
            // Clears OpenSDK's open id and token, with an expiry of 0 - now seconds, so the
            // authorization screen does not reuse the old session.
            setLoginInfoToOpenSDK("", "", 0);
            Logger.w(LOG_TAG, activity.toString());
            LoginRequest qqRequest = new LoginRequest();
            qqRequest.requestStartTime = System.currentTimeMillis();
            qqRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN;
            mLoginCallback.setLoginRequest(qqRequest);
            // The callback's request must be set before this call, because the callback's methods
            // dereference mRequest.
            mTencent.login(activity, "all", mLoginCallback);
            isSucc = 0;
        }
        // The ticket is converted to a one-based string: 0 + 1 + "" gives "1". isSucc only says
        // whether the request was started, not whether login succeeded.
        LoginReportHelper.reportUserLoginRequest(isSucc, LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN + 1 + "", ePlatform.QQ);
    }

    /**
     * 自动登录
     */
    private void autoLoginAsync() {
        // Auto login accepts only a saved record with ret 0, meaning neither token is inside its
        // refresh margin.
        Logger.d("autoLoginAsync");
        QQUserLoginRet qqUserLoginRet = getQQUserLoginRet();
        int isSucc = -1;
        // A missing record or one near expiry fails at once with flag 3100 "qq local token
        // invalid", and no server call is made.
        if (null == qqUserLoginRet || qqUserLoginRet.ret != 0) {
            qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.platform = 1;
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 3100;
            qqUserLoginRet.msg = "qq local token invalid";
            notifyGameLogin(qqUserLoginRet, LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN);

            reportQQLoginEvent(LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN, qqUserLoginRet, null,
                    System.currentTimeMillis());
        } else {

            // tempRet carries the saved record into QQUserCheckResponesHandler, which fills it
            // from the server reply on success.
            LoginRequest qqLoginRequest = new LoginRequest();
            qqLoginRequest.tempRet = qqUserLoginRet;
            qqLoginRequest.requestStartTime = System.currentTimeMillis();
            qqLoginRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN;
            QQUserCheckResponesHandler qqUserCheckHandler =
                    new QQUserCheckResponesHandler(qqLoginRequest);
            QQUserCheckRequest yybRequest =
                    new QQUserCheckRequest(qqLoginRequest.ticket, qqUserLoginRet,
                            qqUserCheckHandler);
            YSDKServer.getInstance().doRequest(yybRequest);
            isSucc = 0;
        }
        // Auto-login requests are reported with type "2", matching the auto ticket value.
        LoginReportHelper.reportUserLoginRequest(isSucc, "2", ePlatform.QQ);
    }

    /**
     * 使用本地记录登录
     */
    private void localLoginAsync() {
        // Same checks as autoLoginAsync but with the check-token ticket. The game therefore gets
        // login type 1, and check failures are always notified.
        Logger.d("localLoginAsync");
        QQUserLoginRet qqUserLoginRet = getQQUserLoginRet();
        int isSucc = -1;
        // A record flagged 101001 or 101002 is treated as invalid here, so the game must fall back
        // to interactive login.
        if (null == qqUserLoginRet || qqUserLoginRet.ret != 0) {
            qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.platform = 1;
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 3100;
            qqUserLoginRet.msg = "qq local token invalid";
            notifyGameLogin(qqUserLoginRet, LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN);

            reportQQLoginEvent(LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN, qqUserLoginRet, null,
                    System.currentTimeMillis());
        } else {

            LoginRequest qqLoginRequest = new LoginRequest();
            qqLoginRequest.tempRet = qqUserLoginRet;
            qqLoginRequest.requestStartTime = System.currentTimeMillis();
            qqLoginRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN;
            QQUserCheckResponesHandler qqUserCheckHandler =
                    new QQUserCheckResponesHandler(qqLoginRequest);
            QQUserCheckRequest yybRequest =
                    new QQUserCheckRequest(qqLoginRequest.ticket, qqUserLoginRet,
                            qqUserCheckHandler);
            YSDKServer.getInstance().doRequest(yybRequest);
            isSucc = 0;
        }
        // 由YSDK自动发起时上报7，否则上报8
        String loginEvent = YSDKSystem.getInstance().isAutoLoginByYSDK() ? "7" : "8";
        LoginReportHelper.reportUserLoginRequest(isSucc, loginEvent, ePlatform.QQ);
    }

    /**
     * QQ实名登录
     */
    private void verifyRealnameLoginAsync(QQUserLoginRet userLoginRet, final int visitorSwitch) {
        // Repeats the server check for a record that the anti-addiction rules sent back for
        // real-name verification.
        if (null == userLoginRet) {
            return;
        }

        LoginRequest qqLoginRequest = new LoginRequest();
        // isCheckRealName makes the check handler pass the real-name mode to the anti-addiction
        // rules and close the register window on failure.
        qqLoginRequest.isCheckRealName = true;
        qqLoginRequest.tempRet = userLoginRet;
        qqLoginRequest.requestStartTime = System.currentTimeMillis();
        // The interactive-login ticket is used, so the game sees login type 0 and statistics see
        // type "1".
        qqLoginRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN;
        QQUserCheckResponesHandler qqUserCheckHandler =
                new QQUserCheckResponesHandler(qqLoginRequest);
        QQUserCheckRequest yybRequest =
                new QQUserCheckRequest(qqLoginRequest.ticket, userLoginRet,
                        qqUserCheckHandler);
        // visitorSwitch comes from onRequestLogin via msg.arg1 and is forwarded unchanged to the
        // request.
        yybRequest.setVisitorSwitch(visitorSwitch);
        YSDKServer.getInstance().doRequest(yybRequest);
    }

    /**
     * QQ唤起登录
     */
    private void launchLoginAsync() {
        // Reads the record built by handleQQIntent; it is valid only if that Intent carried both
        // atoken and ptoken.
        QQUserLoginRet qqUserLoginRet = mLaunchLoginRet;
        int isSucc = -1;
        // Fails with flag 3100 "qq launch token invalid" when no wake-up was recorded or its
        // tokens were incomplete.
        if (null == qqUserLoginRet || 0 != qqUserLoginRet.ret) {
            qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.platform = 1;
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 3100;
            qqUserLoginRet.msg = "qq launch token invalid";
            notifyGameLogin(qqUserLoginRet, LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN);

            reportQQLoginEvent(LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN, qqUserLoginRet,
                    null, System.currentTimeMillis());
        } else {
            // Only platform 1 records are checked. Any other platform is counted as started but
            // gets no request and no notification.
            if (qqUserLoginRet.platform == 1) {
                loginWithQQLaunchRecord(qqUserLoginRet);
            }
            isSucc = 0;
        }
        // Ticket 3 is reported as "4" (3 + 1).
        LoginReportHelper.reportUserLoginRequest(isSucc, LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN + 1 + "", ePlatform.QQ);
    }

    /**
     * 设置OpenSDK的内部记录
     */
    private void setLoginInfoToOpenSDK(String openId, String accessToken, long expires) {

        // Null inputs become empty strings before they reach OpenSDK.
        if (null == openId) {
            openId = "";
        }
        if (null == accessToken) {
            accessToken = "";
        }

        if (null != mTencent) {
            mTencent.setOpenId(openId);

            long unixTimeNow = System.currentTimeMillis() / 1000;

            // OpenSDK takes a relative lifetime. Example: expires = 1,700,086,400 and now =
            // 1,700,000,000 give "86400"; an expires of 0 gives minus the current time.
            long expiresIn = expires - unixTimeNow;

            mTencent.setAccessToken(accessToken, expiresIn + "");
        }
    }

    /**
     * 登录成功或者失败，都应该调用该接口通知游戏
     */
    private void notifyGameLogin(QQUserLoginRet qqUserLoginRet, int loginTicket) {
        // A null result is replaced with ret 1, flag 1002, so the game always gets some result.
        if (null == qqUserLoginRet) {
            qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 1002;
            qqUserLoginRet.msg = "notify game login ret is null";
        }

        // Login type sent to the game: interactive and wake-up give 0, check-token gives 1, auto
        // gives 2; other tickets leave it unchanged.
        switch (loginTicket) {
            case LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN:
                qqUserLoginRet.setLoginType(0);
                break;
            case LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN:
                qqUserLoginRet.setLoginType(1);
                break;
            case LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN:
                qqUserLoginRet.setLoginType(2);
                break;
            case LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN:
                qqUserLoginRet.setLoginType(0);
                break;
            default:
                break;
        }

        // The result is converted with both tokens attached, and nothing is sent while no listener
        // is set.
        if (null != mUserListener && null != qqUserLoginRet) {
            UserLoginRet retUserLoginRet = qqUserLoginRet2UserLoginRet(qqUserLoginRet);
            mUserListener.OnLoginNotify(retUserLoginRet);
        }
    }

    /**
     * 通过QQ唤起登录
     */
    private void loginWithQQLaunchRecord(QQUserLoginRet qqUserLoginRet) {
        // Sends the wake-up tokens to the server for checking; QQUserCheckResponesHandler then
        // saves the session and notifies the game.
        LoginRequest qqLoginRequest = new LoginRequest();
        qqLoginRequest.tempRet = qqUserLoginRet;
        qqLoginRequest.requestStartTime = System.currentTimeMillis();
        qqLoginRequest.ticket = LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN;
        QQUserCheckResponesHandler qqUserCheckHandler =
                new QQUserCheckResponesHandler(qqLoginRequest);
        QQUserCheckRequest yybRequest =
                new QQUserCheckRequest(qqLoginRequest.ticket, qqUserLoginRet,
                        qqUserCheckHandler);
        YSDKServer.getInstance().doRequest(yybRequest);
    }


    /**
     * 处理手Q拉起时传入的Intent，记录唤起登录信息
     */
    private WakeupRet handleQQIntent(Intent intent) {
        // Called only from handleIntent after the extras were checked to be non-null.
        Bundle bundle = intent.getExtras();
        String openId = bundle.getString("openid");
        // The open id falls back to current_uin when "openid" is empty.
        if (YSDKTextUtils.ckIsEmpty(openId)) {
            openId = bundle.getString("current_uin");
        }

        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.platform = 1;
        wakeupRet.open_id = openId;
        // ext_info carries all extras, so the game gets the full wake-up payload.
        wakeupRet.ext_info = CommonUtils.bundleToVector(bundle);

        QQUserLoginRet qqloginRet = new QQUserLoginRet();
        qqloginRet.platform = 1;
        qqloginRet.open_id = openId;

        String atoken = bundle.getString("atoken");
        String ptoken = bundle.getString("ptoken");

        // Both tokens must be present. Only then is the record marked ret 0, flag 0, with expiries
        // of now + 90 days (access) and now + 6 days (pay).
        if (!YSDKTextUtils.ckIsEmpty(atoken) && !YSDKTextUtils.ckIsEmpty(ptoken)) {
            long unixTimeNow = System.currentTimeMillis() / 1000;
            qqloginRet.flag = 103002;
            qqloginRet.access_token = atoken;
            qqloginRet.access_token_expire = unixTimeNow + DEFAULT_QQ_ACCESSTOKEN_EXPIRATION;
            qqloginRet.pay_token = ptoken;
            qqloginRet.pay_token_expire = unixTimeNow + DEFAULT_QQ_PATYOKEN_EXPIRATION;
            qqloginRet.ret = 0;
            qqloginRet.flag = 0;
        }

        // pf_key is copied only when "pfKey" is non-empty.
        String pf = bundle.getString("pfKey");

        if (!YSDKTextUtils.ckIsEmpty(pf)) {
            qqloginRet.pf_key = pf;
        }

        // A later handleIntent replaces this record, and only the most recent wake-up is kept.
        mLaunchLoginRet = qqloginRet;

        return wakeupRet;
    }

    /**
     * 登录请求的基本参数
     */

    protected class LoginRequest {
        /**
         * Tickets name the login path. They select the login type sent to the game, the reported
         * login type, and whether check failures are silenced (auto only).
         */
        protected static final int REQUEST_TICKET_QQ_USER_LOGIN = 0;
        protected static final int REQUEST_TICKET_QQ_USER_CHECK_TOKEN = 1;
        protected static final int REQUEST_TICKET_QQ_AUTO_LOGIN = 2;
        protected static final int REQUEST_TICKET_QQ_WAKEUP_LOGIN = 3;
        /**
         * Per-request state shared by a login path and its check handler. tempRet is filled in
         * place by the server reply and then saved.
         */
        public long requestStartTime = 0;
        public int ticket = 0;
        public QQUserLoginRet tempRet = null;
        public boolean isCheckRealName = false;
    }

    /**
     * 通知游戏QueryUserInfoListener
     */
    private void notifyGameRelation(UserRelationRet retPersonInfo) {
        // Fallback delivery used when a query came without its own listener; results are dropped
        // if neither listener exists.
        if (null != mUserListener && null != retPersonInfo) {
            mUserListener.OnRelationNotify(retPersonInfo);
        }
    }

    /**
     * 查询关系链的请求和结果基本参数
     */
    protected class RelationRequest {
        /**
         * Result codes sent as the "ticket" parameter of the user-info report.
         */
        protected static final int REQUEST_TICKET_QQ_USER_REMOTE_SUCC = 0;
        protected static final int REQUEST_TICKET_QQ_USER_LOCAL_SUCC = 1;
        protected static final int REQUEST_TICKET_QQ_USER_LOCAL_BAD = 2;
        protected static final int REQUEST_TICKET_QQ_USER_LOGIN_BAD = 3;
        protected static final int REQUEST_TICKET_QQ_USER_REMOTE_BAD = 4;

        public long requestStartTime = 0;
        public String openId = "";
        public UserRelationListener listener = null;
    }

    /**
     * QQ查询关系链的回调类
     */
    private class QQQureyUserInfoResponesHandler implements
            HttpResponseHandler<QQQueryUserInfoResponse> {

        /**
         * Carries the open id, start time and caller listener from queryUserInfoAsync to the
         * response.
         */
        private RelationRequest request;

        public QQQureyUserInfoResponesHandler(RelationRequest request) {
            this.request = request;
        }

        @Override
        public void onResponse(QQQueryUserInfoResponse response) {
            dealWithQueryUserInfoResponse(response, request);
        }

    }

    /**
     * 处理回来的对象，并通知给游戏
     */
    private void dealWithQueryUserInfoResponse(QQQueryUserInfoResponse response,
            RelationRequest request) {
        // Every outcome produces a UserRelationRet with type 1 and platform 1, delivered to
        // exactly one listener.
        UserRelationRet retPersonInfo = new UserRelationRet();
        retPersonInfo.info_type = 1;
        retPersonInfo.platform = 1;

        // Success without an info object still fails, with flag 3201 and the reply text as msg.
        if (0 == response.ret) {
            // 查询成功
            if (null != response.info) {
                retPersonInfo.ret = 0;
                retPersonInfo.flag = 0;
                retPersonInfo.msg = "qq query user info succ!";
                retPersonInfo.persons.add(response.info);
                reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_REMOTE_SUCC,
                        retPersonInfo.flag, retPersonInfo.msg, request.openId, null,
                        request.requestStartTime);
            } else {
                // 返回成功但没有用户信息
                retPersonInfo.ret = 1;
                retPersonInfo.flag = 3201;
                retPersonInfo.msg = response.toString();
                reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_REMOTE_BAD,
                        retPersonInfo.flag, retPersonInfo.msg, request.openId, null,
                        request.requestStartTime);
            }
        } else if (100000 == response.flag
                || 100101 == response.flag
                || 100102 == response.flag
                || -65 == response.flag) {

            // 去本地查询
            UserInnerPersonInfo localRet = QQUserTableModel.readPersonInfoByOpenId(request.openId);
            // For the four listed server flags, the person saved locally for the same open id is
            // used. If none is found or it has no open id, the query fails with flag 100105.
            if (null != localRet && !YSDKTextUtils.ckIsEmpty(localRet.openId)) {
                retPersonInfo.ret = 0;
                retPersonInfo.flag = 0;
                retPersonInfo.msg = "qq query user info succ from local cache!";
                retPersonInfo.persons.add(localRet);
                reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_LOCAL_SUCC,
                        retPersonInfo.flag, retPersonInfo.msg, request.openId, null,
                        request.requestStartTime);
            } else {
                retPersonInfo.ret = 1;
                retPersonInfo.flag = 100105;
                retPersonInfo.msg = "qq query user info from local cache failed!"
                        + response.toString();
                reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_LOCAL_BAD,
                        retPersonInfo.flag, retPersonInfo.msg, request.openId, null,
                        request.requestStartTime);
            }
        } else {
            // 其他错误直接返回失败
            retPersonInfo.ret = 1;
            // Any other failure gives flag 100105, with the reply's toString as msg.
            retPersonInfo.flag = 100105;
            retPersonInfo.msg = response.toString();
            reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_REMOTE_BAD,
                    retPersonInfo.flag, retPersonInfo.msg, request.openId, null,
                    request.requestStartTime);
        }

        // The caller's own listener takes priority over the game-wide listener.
        if (null != request.listener) {
            Logger.d("notify relation to :" + request.listener.toString());
            request.listener.OnRelationNotify(retPersonInfo);
        } else {
            notifyGameRelation(retPersonInfo);
        }
    }

    /**
     * 异步查询用户信息
     */
    private void queryUserInfoAsync(UserRelationListener listener) {
        // A server query is made only when the saved record has ret 0; otherwise the caller gets
        // ret 1, flag 3100 at once.
        Logger.d("queryUserInfoAsync");
        QQUserLoginRet qqUserLoginRet = getQQUserLoginRet();
        // The open id and access token sent to the server come from the saved record.
        if (null != qqUserLoginRet && qqUserLoginRet.ret == 0) {
            QQUserLoginRet tempLoginRet = getQQUserLoginRet();
            RelationRequest reqParams = new RelationRequest();
            reqParams.requestStartTime = System.currentTimeMillis();
            reqParams.openId = tempLoginRet.open_id;
            reqParams.listener = listener;

            QQQureyUserInfoResponesHandler qqQureyUserHResponsesHandler = new QQQureyUserInfoResponesHandler(
                    reqParams);
            QQQureyUserInfoRequest queryUserInfoRequest = new QQQureyUserInfoRequest(
                    tempLoginRet.open_id, tempLoginRet.access_token,
                    qqQureyUserHResponsesHandler);
            YSDKServer.getInstance().doRequest(queryUserInfoRequest);
        } else {
            // msg is left at its default here, and the same value goes to both the listener and
            // the report.
            UserRelationRet obj = new UserRelationRet();
            obj.info_type = 1;
            obj.platform = 1;
            obj.ret = 1;
            obj.flag = 3100;

            if (null != listener) {
                Logger.d("notify relation to :" + listener.toString());
                listener.OnRelationNotify(obj);
            } else {
                notifyGameRelation(obj);
            }

            reportUserInfoEvent(RelationRequest.REQUEST_TICKET_QQ_USER_LOGIN_BAD, obj.flag,
                    obj.msg, qqUserLoginRet.open_id, null, System.currentTimeMillis());
        }
    }

    /**
     * QQ登录回调类
     */
    protected class QQLoginCallback implements IUiListener {

        /**
         * The single module-wide callback shares this field. authLoginAsync and onActivityResult
         * replace it, so each OpenSDK result uses the most recently set request.
         */
        private LoginRequest mRequest = null;

        public QQLoginCallback(LoginRequest request) {
            mRequest = request;
        }

        public QQLoginCallback() {
        }

        /**
         * Must be called before OpenSDK delivers any callback, because every handler below reads
         * mRequest.ticket.
         */
        public void setLoginRequest(LoginRequest request) {
            mRequest = request;
        }

        @Override
        public void onCancel() {
            // A cancel gives ret 1, flag 1001, with no server check.
            Logger.d("QQLoginCallback onCancel");
            QQUserLoginRet qqloginRet = new QQUserLoginRet();
            qqloginRet.ret = 1;
            qqloginRet.flag = 1001;
            qqloginRet.msg = "qq login user canceled";
            notifyGameLogin(qqloginRet, mRequest.ticket);

            reportQQLoginEvent(mRequest.ticket, qqloginRet, null, mRequest.requestStartTime);
        }

        @Override
        public void onWarning(int arg0) {
            // Warnings are only logged; the login is neither completed nor failed here.
            Logger.d(LOG_TAG, "QQLoginCallback onWarning " + arg0);
        }

        @Override
        public void onComplete(Object arg0) {
            // A valid JSON result leads to a server token check; malformed or missing fields end
            // in flag 101003.
            Logger.d("QQLoginCallback onComplete");
            QQUserLoginRet qqUserLoginRet = null;
            if (arg0 instanceof JSONObject) {
                JSONObject loginResult = (JSONObject) arg0;
                String accessToken;
                long expiresIn;
                try {
                    accessToken = loginResult.optString("access_token");
                    // optString returns "" when the key is missing, so parseInt throws, and the
                    // catch below reports flag 101003.
                    expiresIn = Integer.parseInt(loginResult.optString("expires_in"));
                    qqUserLoginRet = new QQUserLoginRet();

                    qqUserLoginRet.open_id = loginResult.optString("openid");
                    long unixTimeNow = System.currentTimeMillis() / 1000;

                    // An empty access token gives ret 1, flag 101000, and no expiry is set.
                    if (TextUtils.isEmpty(accessToken)) {
                        qqUserLoginRet.ret = 1;
                        qqUserLoginRet.flag = 101000;
                    } else {
                        qqUserLoginRet.ret = 0;
                        qqUserLoginRet.flag = 0;
                        qqUserLoginRet.access_token = accessToken;
                        qqUserLoginRet.access_token_expire = unixTimeNow + expiresIn;
                    }

                    // getString throws on a missing key, so a reply without pay_token, pf or pfkey
                    // fails with 101003. The pay expiry uses the 6-day default because none is
                    // read from the reply.
                    qqUserLoginRet.pay_token = loginResult.getString("pay_token");
                    qqUserLoginRet.pay_token_expire = unixTimeNow + DEFAULT_QQ_PATYOKEN_EXPIRATION;

                    qqUserLoginRet.pf = loginResult.getString("pf");
                    qqUserLoginRet.pf_key = loginResult.getString("pfkey");
                    qqUserLoginRet.create_timestamp = System.currentTimeMillis();

                    // Only a non-empty access token is sent for server checking; mRequest.tempRet
                    // receives the new record for the check handler.
                    if (qqUserLoginRet.ret == 0) {
                        Logger.d(" YSDK_LOGIN_QQ", "check token");
                        mRequest.tempRet = qqUserLoginRet;
                        QQUserCheckResponesHandler qqUserCheckHandler =
                                new QQUserCheckResponesHandler(mRequest);
                        QQUserCheckRequest yybRequest =
                                new QQUserCheckRequest(mRequest.ticket, qqUserLoginRet,
                                        qqUserCheckHandler);
                        YSDKServer.getInstance().doRequest(yybRequest);
                    } else {
                        // 获取Token为空
                        Logger.d(" YSDK_LOGIN_QQ", "token empty");
                        notifyGameLogin(qqUserLoginRet, mRequest.ticket);
                        reportQQLoginEvent(mRequest.ticket, qqUserLoginRet, null,
                                mRequest.requestStartTime);
                    }

                } catch (Exception e) {
                    // Parse failures replace any partly filled record with a fresh failure
                    // carrying the exception text.
                    e.printStackTrace();
                    qqUserLoginRet = new QQUserLoginRet();
                    qqUserLoginRet.platform = 1;
                    qqUserLoginRet.ret = 1;
                    qqUserLoginRet.flag = 101003;
                    qqUserLoginRet.msg = e.toString();
                    notifyGameLogin(qqUserLoginRet, mRequest.ticket);
                    reportQQLoginEvent(mRequest.ticket, qqUserLoginRet, null,
                            mRequest.requestStartTime);
                }

            } else {
                // 返回的对象出错
                Logger.d(" YSDK_LOGIN_QQ", "qq login callback obj err");
                Logger.d("QQLoginCallback onComplete ，arg0 instanceof JSONObject ");
                // A non-JSON result is treated as an error with flag 101003.
                qqUserLoginRet = new QQUserLoginRet();
                qqUserLoginRet.ret = 1;
                qqUserLoginRet.flag = 101003;
                qqUserLoginRet.msg = "QQLoginCallback onComplete ，arg0 instanceof JSONObject ";
                notifyGameLogin(qqUserLoginRet, mRequest.ticket);
                reportQQLoginEvent(mRequest.ticket, qqUserLoginRet, null, mRequest.requestStartTime);
            }
        }

        @Override
        public void onError(UiError arg0) {
            // OpenSDK errors give ret 1, flag 1002, with the error code and detail in msg.
            QQUserLoginRet qqloginRet = new QQUserLoginRet();
            qqloginRet.platform = 1;
            qqloginRet.ret = 1;
            qqloginRet.flag = 1002;
            qqloginRet.msg = "QQLoginCallback onError " + arg0.errorCode + " " + arg0.errorDetail;
            notifyGameLogin(qqloginRet, mRequest.ticket);

            reportQQLoginEvent(mRequest.ticket, qqloginRet, null, mRequest.requestStartTime);
        }
    }

    /**
     * QQ登录态校验请求的回调
     */
    protected class QQUserCheckResponesHandler implements
            HttpResponseHandler<QQUserCheckResponse> {

        /**
         * Request whose tempRet receives the checked session and whose ticket decides the
         * finishing steps.
         */
        private LoginRequest request = null;

        public QQUserCheckResponesHandler(LoginRequest request) {
            this.request = request;
        }

        /**
         * Failures with the four listed flags are ignored silently only on the auto-login ticket,
         * so no OnLoginNotify is sent for them.
         */
        private boolean isNotNeedNotifyUser(QQUserCheckResponse response) {
            return LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN == request.ticket
                    && (100000 == response.flag
                    || 100101 == response.flag
                    || 100102 == response.flag
                    || -65 == response.flag);
        }

        @Override
        public void onResponse(QQUserCheckResponse response) {

            // On success the server fields are merged into tempRet, and that same object is later
            // saved and sent to the game.
            if (response.ret == 0) {
                // 验证成功
                QQUserLoginRet userLoginRet = request.tempRet;
                userLoginRet.parseQQLoginResponse(response);

                Map<String, String> params = new HashMap<String, String>();
                // isFirst comes from the server reply, and the same map is passed to the report
                // and to the anti-addiction callback.
                params.put("isFirst", String.valueOf(response.first));

                // Auto login skips the anti-addiction check and the game notification; it only
                // reports, updates OpenSDK and saves the record.
                if (request.ticket == LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN) {
                    reportQQLoginEvent(request.ticket, request.tempRet, params,
                            request.requestStartTime);
                    setLoginInfoToOpenSDK(request.tempRet.open_id,
                            request.tempRet.access_token, request.tempRet.access_token_expire);
                    saveQQUserLoginRetToDB(request.tempRet);
                } else {

                    // When the rules return true, this handler stops here. The report, save and
                    // notification then run only from the QQLoginAntiAddictCallback methods.
                    if (AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(response.judgeLoginData, response.visitorLoginData,
                            new QQLoginAntiAddictCallback(request, params), request.isCheckRealName)) {
                        return;
                    }


                    // Order: report, push the session into OpenSDK, save (which also refreshes
                    // mLocalLoginRet), then notify the game.
                    reportQQLoginEvent(request.ticket, request.tempRet, params,
                            request.requestStartTime);

                    setLoginInfoToOpenSDK(request.tempRet.open_id,
                            request.tempRet.access_token,
                            request.tempRet.access_token_expire);
                    saveQQUserLoginRetToDB(request.tempRet);
                    // 通知游戏登录
                    notifyGameLogin(request.tempRet, request.ticket);
                }
            } else {
                // Silenced auto-login failures leave the saved record untouched.
                if (isNotNeedNotifyUser(response)) {
                    return;
                }
                // 验证失败
                QQUserLoginRet userLoginRet = new QQUserLoginRet();
                userLoginRet.ret = 1;
                userLoginRet.flag = 100105;
                // The game sees flag 100105, and errorCode keeps the server's own flag; the open
                // id comes from the checked record.
                userLoginRet.errorCode = response.flag;
                userLoginRet.msg = response.msg;
                userLoginRet.open_id = request.tempRet.open_id;
                notifyGameLogin(userLoginRet, request.ticket);

                reportQQLoginEvent(request.ticket, userLoginRet, null, request.requestStartTime);
                // In real-name mode a failed check also closes the anti-addiction register window.
                if (request.isCheckRealName) {
                    AntiAddictionApi.getInstance().onRegisterWindowClose();
                }
            }
        }

    }

    /**
     * Finishes a login that the anti-addiction rules took over. request and map are the ones
     * captured by QQUserCheckResponesHandler.
     */
    private class QQLoginAntiAddictCallback implements LoginAntiAddictCallBack {
        private LoginRequest request;
        private Map<String, String> map;

        public QQLoginAntiAddictCallback(LoginRequest request, Map<String, String> params) {
            this.request = request;
            this.map = params;
        }

        @Override
        public void onExecuteInstruction(AntiAddictRet antiAddictRet) {
            // Same finishing steps as a normal success, but the report comes after the game
            // notification.
            setLoginInfoToOpenSDK(request.tempRet.open_id,
                    request.tempRet.access_token,
                    request.tempRet.access_token_expire);
            saveQQUserLoginRetToDB(request.tempRet);
            notifyGameLogin(request.tempRet, request.ticket);
            reportQQLoginEvent(request.ticket, request.tempRet, map, request.requestStartTime);
        }

        @Override
        public void onVisitorLogin() {
            // Forces tempRet into a success state with msg "visitor login", then saves it and
            // notifies the game like a normal success.
            request.tempRet.ret = 0;
            request.tempRet.flag = 0;
            request.tempRet.msg = "visitor login";
            setLoginInfoToOpenSDK(request.tempRet.open_id,
                    request.tempRet.access_token,
                    request.tempRet.access_token_expire);
            saveQQUserLoginRetToDB(request.tempRet);
            notifyGameLogin(request.tempRet, request.ticket);
            reportQQLoginEvent(request.ticket, request.tempRet, map, request.requestStartTime);
        }

        @Override
        public void onRequestLogin(int visitorSwitch) {
            // Sends the record back to the background handler, where verifyRealnameLoginAsync
            // checks it again in real-name mode with this visitorSwitch.
            Message verifyRealnameLoginMessage = new Message();
            verifyRealnameLoginMessage.what = MSG_QQ_REALNAME_LOGIN;
            verifyRealnameLoginMessage.arg1 = visitorSwitch;
            verifyRealnameLoginMessage.obj = request.tempRet;
            mBgHandler.sendMessage(verifyRealnameLoginMessage);
        }

        @Override
        public void onRegisterRealName() {
            // The record is marked failed with flag 3103 and is not saved or pushed to OpenSDK.
            QQUserLoginRet userLoginRet = request.tempRet;
            userLoginRet.ret = 1;
            userLoginRet.flag = 3103;
            userLoginRet.msg = "user need register realname";
            notifyGameLogin(userLoginRet, request.ticket);
            reportQQLoginEvent(request.ticket, userLoginRet, map, request.requestStartTime);
        }

        @Override
        public void onRealNameCheckFailed() {
            // The record is marked failed with flag 3101 and is not saved or pushed to OpenSDK.
            QQUserLoginRet userLoginRet = request.tempRet;
            userLoginRet.ret = 1;
            userLoginRet.flag = 3101;
            userLoginRet.msg = "user not register realname";
            notifyGameLogin(userLoginRet, request.ticket);
            reportQQLoginEvent(request.ticket, userLoginRet, map, request.requestStartTime);
        }
    }

    // <editor-fold desc="统计上报" defaultstate="collapsed">

    /**
     * 登录事件上报
     */
    private void reportQQLoginEvent(int ticket, QQUserLoginRet userLoginRet,
            Map<String, String> eventParams,
            long eventStartTime) {
        // Sends one login statistics event. Its name depends only on whether userLoginRet.flag is
        // 0.
        Logger.d("reportQQLogin");
        // 映射为上报使用的loginType
        String mappedLoginType = "0";
        // Only the interactive-login ticket reports a Click event type; every other ticket uses
        // Default.
        StatConstants.EventType eventType = StatConstants.EventType.Default;

        // Reported login type: interactive "1", wake-up "4", auto "3", check-token "7" or "8";
        // unknown tickets keep "0".
        switch (ticket) {

            case LoginRequest.REQUEST_TICKET_QQ_USER_LOGIN:
                mappedLoginType = "1";
                eventType = StatConstants.EventType.Click;
                break;
            case LoginRequest.REQUEST_TICKET_QQ_WAKEUP_LOGIN:
                mappedLoginType = "4";
                break;
            case LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN:
                mappedLoginType = "3";
                break;
            // 本地记录登录：由YSDK自动发起时为7，否则为8
            case LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN:
                if (YSDKSystem.getInstance().isAutoLoginByYSDK()) {
                    mappedLoginType = "7";
                } else {
                    mappedLoginType = "8";
                }
                break;
            default:
                break;
        }

        // A caller-supplied map is filled in place, so a map passed from the check handler also
        // gets these keys.
        Map<String, String> params = eventParams != null ? eventParams : new HashMap<String, String>();
        try {
            params.put("ticket", ticket + "");
            // isFirst is taken from the login result here, replacing any value the caller put in
            // the map.
            params.put("isFirst", String.valueOf(userLoginRet.getUserType()));
            params.put("channel", YSDKSystem.getInstance().getChannelId());
            params.put("regChannel", userLoginRet.getRegChannel());
            params.put("offerid", YSDKSystem.getInstance().getOfferId());
            params.put("loginType", mappedLoginType);
            params.put("loginPlatform", STAT_LOGIN_PLATFORM_QQ);
            params.put("loginErrorCode", String.valueOf(userLoginRet.flag));
            params.put("loginResponseErrorCode", String.valueOf(userLoginRet.errorCode));
            params.put("loginIsVisitor", AntiAddictionApi.getInstance().isVisitorState() ? "1" : "0");
            Logger.d("loginIsVisitor" + (AntiAddictionApi.getInstance().isVisitorState() ? "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A flag of 0 is counted as success even when ret was not checked.
        if (userLoginRet.flag == 0) {
            StatHelper.reportEventData("YSDK_User_Login_Success", userLoginRet.flag,
                    userLoginRet.msg, userLoginRet.platform,
                    userLoginRet.open_id, params, eventStartTime, true, eventType, "");
        } else {
            StatHelper.reportEventData("YSDK_User_Login_Fail", userLoginRet.flag,
                    userLoginRet.msg, userLoginRet.platform,
                    userLoginRet.open_id, params, eventStartTime, true, eventType, "");
        }
    }

    /**
     * 查询用户信息事件上报
     */
    private void reportUserInfoEvent(int ticket, int flag, String retDetail, String openid,
            Map<String, String> eventParams, long eventStartTime) {
        // As in the login report, a caller-supplied map is modified in place.
        Map<String, String> params = eventParams != null ? eventParams : new HashMap<String, String>();
        params.put("ticket", ticket + "");

        // Each ticket is sent as the same event with the same arguments; only the "ticket"
        // parameter tells the outcomes apart.
        switch (ticket) {
            case RelationRequest.REQUEST_TICKET_QQ_USER_REMOTE_SUCC:
            case RelationRequest.REQUEST_TICKET_QQ_USER_REMOTE_BAD:
            case RelationRequest.REQUEST_TICKET_QQ_USER_LOCAL_BAD:
                StatHelper.reportApiEventWithDeviceInfo(STAT_EVENT_NAME_QUERY_USER, flag, retDetail,
                        1, openid, params, eventStartTime, true);
                break;
            case RelationRequest.REQUEST_TICKET_QQ_USER_LOCAL_SUCC:
            case RelationRequest.REQUEST_TICKET_QQ_USER_LOGIN_BAD:
            default:
                StatHelper.reportApiEventWithDeviceInfo(STAT_EVENT_NAME_QUERY_USER, flag, retDetail,
                        1, openid, params, eventStartTime, true);
                break;
        }
    }

    // </editor-fold>
}
