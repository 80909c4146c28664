/*
 * Keeps the tokens and the real-name status in Q1SpUtils' preferences file, and each saved account
 * in a separate history file keyed by username. getUserInfo derives the user from the stored
 * access token rather than storing it, so the user changes whenever saveToken writes a new token.
 */
package com.q1.sdk.service.impl;

import android.content.Context;
import android.util.Base64;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.service.UserService;
import com.q1.sdk.utils.Q1SpUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * token、帐号记录与实名状态的本地保存；用户信息取自 access token 的 JWT 载荷
 * （base64url JSON：userId、newUser、guest）
 */
public class UserServiceImpl implements UserService {

    @Override
    public void saveToken(String accessToken, String refreshToken) {
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getUserInfo right after this already sees the new token.
        Q1SpUtils.sp().edit()
                .putString(SpConstants.SP_NAME_ACCESS_TOKEN, accessToken)
                .putString(SpConstants.SP_NAME_REFRESH_TOKEN, refreshToken)
                .apply();
    }

    @Override
    public void saveAccountInfo(String username, String password, long timeMillis) {
        String record;
        try {
            // Stored as JSON, for example {"password":"p","time":5}; if building it fails, nothing
            // is saved.
            record = new JSONObject().put("password", password).put("time", timeMillis).toString();
        } catch (Exception e) {
            return;
        }
        // A username that is already saved has its record overwritten.
        Q1Sdk.sharedInstance().getActivity()
                .getSharedPreferences(CommConstants.FILE_NAME_ACCOUNT_HISTORY, Context.MODE_PRIVATE)
                .edit().putString(username, record).apply();
    }

    @Override
    public UserInfo getUserInfo() {
        String token = Q1SpUtils.sp().getString(SpConstants.SP_NAME_ACCESS_TOKEN, "");
        try {
            // The middle segment of "h.p.s" is decoded. An empty token, or one without a dot,
            // throws here and ends in the catch below.
            String payload = new String(Base64.decode(token.split("\\.")[1],
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(payload);
            // Missing fields give a null userId and false flags.
            return new UserInfo(json.optString("userId", null), json.optBoolean("newUser"),
                    json.optBoolean("guest"));
        } catch (Exception e) {
            return new UserInfo(null, false, false);
        }
    }

    @Override
    public void updateAuthStatus(int authStatus, int age) {
        Q1SpUtils.sp().edit()
                .putInt(SpConstants.SP_NAME_ID_AUTH_STATUS, authStatus)
                .putInt(SpConstants.SP_NAME_ID_AUTH_STATUS + "_age", age)
                .apply();
    }
}
