/*
 * An immutable pair of access and refresh tokens, the same pair that UserService.saveToken stores.
 * Values are kept as given, null included.
 */
package com.q1.sdk.entity;

/**
 * 登录接口返回的 token
 */
public class LoginEntity {
    private final String accessToken;
    private final String refreshToken;

    public LoginEntity(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
