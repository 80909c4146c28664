/*
 * Static calls the game makes. Each method passes its arguments unchanged to a shell singleton
 * (YSDKSystem, UserApi, AntiAddictionApi, PayApiImpl, IconApiImpl, ShareApiImpl) or to static
 * BuglyApiImpl. Any value it gets back is returned as is. Listener setters only hand the listener
 * to the matching shell object. The only method that reaches two objects is onActivityResult.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.bugly.BuglyApiImpl;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.pay.PayApiImpl;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;
import com.tencent.ysdk.shell.module.user.UserApi;

/**
 * The game-facing YSDK entry point.
 */
public class YSDKApi {

    /**
     * Always passes true to YSDKSystem.init; the meaning of that flag is decided there.
     */
    public static void init() {
        YSDKSystem.getInstance().init(true);
    }

    public static void setSensitivePermissionSwitchStatus(boolean open) {
        YSDKSystem.getInstance().setSensitivePermissionStatus(open);
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setUserListener(listener);
    }

    public static void setBuglyListener(BuglyListener listener) {
        BuglyApiImpl.setBuglyListener(listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionApi.getInstance().setAntiAddictListener(listener);
    }

    public static void handleIntent(Intent intent) {
        YSDKSystem.getInstance().handleIntent(intent);
    }

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    /**
     * Copies the current login record into ret; returns its platform.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        return UserApi.getInstance().getLoginRecord(ret);
    }

    /**
     * Returns AntiAddictionApi's boolean directly; the game should check it rather than assume the
     * start was recorded.
     */
    public static boolean setAntiAddictGameStart() {
        return AntiAddictionApi.getInstance().setGameStart();
    }

    public static boolean setAntiAddictGameEnd() {
        return AntiAddictionApi.getInstance().setGameEnd();
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        AntiAddictionApi.getInstance().reportExecute(ret, timestamp);
    }

    public static void onDestroy(Activity activity) {
        YSDKSystem.getInstance().onDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order is fixed: YSDKSystem sees the result first, then UserApi. Both get the same
        // request code, result code and data.
        YSDKSystem.getInstance().onActivityResult(requestCode, resultCode, data);
        UserApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void showDebugIcon(Activity activity) {
        IconApiImpl.getInstance().showDebugIcon(activity);
    }

    /**
     * zoneId, saveValue, isCanChange, appResData and ysdkExt are forwarded untouched. The
     * PayListener given to this call is passed to PayApiImpl together with the order data, not
     * taken from any global setting.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, PayListener listener) {
        PayApiImpl.getInstance().recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, listener);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        ShareApiImpl.getInstance().setScreenCapturer(capturer);
    }
}
