/*
 * The local store for tokens, saved accounts and real-name status; UserServiceImpl keeps them in
 * SharedPreferences.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.UserInfo;

public interface UserService {
    void saveToken(String accessToken, String refreshToken);

    void saveAccountInfo(String username, String password, long timeMillis);

    UserInfo getUserInfo();

    void updateAuthStatus(int authStatus, int age);
}
