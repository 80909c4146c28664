/*
 * Handles the server reply to a login request. On success it stores the tokens, any credentials
 * and the login type, records a register or login event, and passes the user info to the game. On
 * failure it may keep the username as a phone number, steers error codes 2 and 3 to the
 * phone-login prompt, and always forwards the failure to the game.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.service.UserService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 默认登陆回调
 */
public class DefaultLoginCallback implements InnerCallback<LoginEntity> {

    /**
     * Fields the chosen constructor does not set stay null or 0. A null username or password skips
     * credential saving, and an unset type is saved as login type 0.
     */
    private String username;
    private String password;
    private int loginType;

    public DefaultLoginCallback() {
    }

    public DefaultLoginCallback(String username, String password, int loginType) {
        this.username = username;
        this.password = password;
        this.loginType = loginType;
    }

    public DefaultLoginCallback(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public DefaultLoginCallback(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(LoginEntity result, String msg) {
        String token = result.getAccessToken();
        UserService userService = ObjectPoolController.getUserService();
        userService.saveToken(token, result.getRefreshToken());
        ViewManager viewManager = ObjectPoolController.getViewManager();
        viewManager.showGuestHint();
        // Credentials are saved only when both username and password are non-empty, stamped with
        // the current time in milliseconds.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            userService.saveAccountInfo(username, password, System.currentTimeMillis());
        }
        Q1LogUtils.d("saveLoginType:" + loginType + ",username：" + username);
        Q1SpUtils.saveLoginType(loginType);
        // Read after the tokens are saved. isNewUser chooses between the register and login
        // events, and only new users trigger the sdkRegister report.
        UserInfo userInfo = userService.getUserInfo();
        if (userInfo.isNewUser()) {
            ToutiaoHelper.getInstance().setRegister(true);
            reportRegister(userInfo);
        }else {
            ToutiaoHelper.getInstance().setLogin(true);
        }

        // Asks the service for the user info again instead of reusing userInfo.
        CallbackManager.getInstance().onLoginSucceed(userService.getUserInfo());
    }

    private void reportRegister(UserInfo userInfo){
        EventParams params = new EventParams.Builder()
                .action("sdkRegister")
                .userId(userInfo.getUserId())
                .build();
        Reporter.getInstance().trackUserEvent(params);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ViewManager viewManager = ObjectPoolController.getViewManager();
        if (!TextUtils.isEmpty(username)) {
            // When MatcherUtils.isNumber11 accepts the username, it is saved as the phone,
            // whatever the error code.
            if(MatcherUtils.isNumber11(username)) {
                Q1SpUtils.savePhone(username);
            }
        }
        Q1LogUtils.d("login onFailure errorCode:"+errorCode+",msg:"+errorMessage+"，username："+username);
        // 2、3：账号不存在或账号密码错误，引导手机登录
        if (errorCode == 2 ||
                errorCode == 3) {
            viewManager.showPhoneLoginPrompt(errorCode, loginType);
        } else {

            // Any other code gets only a toast, and only when a message is present.
            if (!TextUtils.isEmpty(errorMessage)) {
                Q1ToastUtils.showTips(errorMessage);
            }
        }
        // Reached for every error code, after any prompt or toast.
        CallbackManager.getInstance().onLoginFailed(errorCode, errorMessage);
    }
}
