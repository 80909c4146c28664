/*
 * A mutable login outcome for Q1Callback.onLoginCallback and onChangPasswordLoginCallback: a
 * result code, a message and the logged-in UserInfo. The user info stays null unless set.
 */
package com.q1.sdk.entity;

/**
 * 登录结果：0 成功（带用户），1001 取消，其它为失败
 */
public class LoginResult {
    private int result;
    private String message;
    private UserInfo userInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
