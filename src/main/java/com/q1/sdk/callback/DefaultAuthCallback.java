/*
 * Finishes an identity-verification request. It shows a message, stores the new auth status and
 * age in the user service, and forwards an AuthResult to the game.
 */
package com.q1.sdk.callback;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.utils.Q1ToastUtils;

public class DefaultAuthCallback implements InnerCallback<String> {

    private int age;

    /**
     * One AuthResult belongs to each callback object and is overwritten on every call.
     */
    AuthResult result = new AuthResult();

    public DefaultAuthCallback(int age) {
        this.age = age;
    }

    @Override
    public void onSuccess(String result, String msg) {
        ObjectPoolController.getViewManager().showWelcome();
        setResult(CommResultCode.RESULT_OK, msg, age, CommConstants.CODE_AUTHENTICATION_PASSED);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Failure records the server's code and message with the literal status 3 in place of
        // CODE_AUTHENTICATION_PASSED.
        setResult(errorCode, errorMsg, age, 3);
    }

    private void setResult(int errorCode, String errorMsg, int age, int authStatus) {
        result.setResult(errorCode);
        result.setMessage(errorMsg);
        result.setAge(age);
        Q1ToastUtils.showTips(errorMsg);
        ObjectPoolController.getUserService().updateAuthStatus(authStatus, age);
        // Both outcomes go through onAuthSucceed, and the game reads the result code to tell them
        // apart.
        CallbackManager.getInstance().onAuthSucceed(result);
    }
}
