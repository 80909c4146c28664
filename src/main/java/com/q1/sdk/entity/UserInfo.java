/*
 * An immutable login user built by UserServiceImpl.getUserInfo from the access token.
 * ViewManagerImpl.showGuestHint reads isGuest to decide whether the visitor hint is shown.
 */
package com.q1.sdk.entity;

/**
 * 登录用户：id、是否新用户（注册登录）、是否游客
 */
public class UserInfo {
    private final String userId;
    private final boolean newUser;
    private final boolean guest;

    public UserInfo(String userId, boolean newUser, boolean guest) {
        this.userId = userId;
        this.newUser = newUser;
        this.guest = guest;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isGuest() {
        return guest;
    }
}
