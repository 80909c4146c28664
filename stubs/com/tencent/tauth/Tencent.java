// Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent): signs in the configured account at
// once. openid = hash(app id, account); tokens "<n>x<hash(openid, kind, n)>" with a per-account
// login counter n, so the loopback YSDK server can check them by recomputing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    /** The QQ account that signs in (tests may change it). */
    public static String account = "qq_player";

    private static final Map<String, Integer> LOGINS = new HashMap<>();

    private final String mAppId;
    private String mOpenId = "";
    private String mAccessToken = "";
    private long mExpiresAt;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers onComplete at once with the configured account's sign-in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            String openId = hash(mAppId + ":" + account).toUpperCase();
            int n;
            synchronized (LOGINS) {
                n = LOGINS.merge(account, 1, Integer::sum);
            }
            JSONObject o = new JSONObject();
            o.put("openid", openId);
            o.put("access_token", n + "x" + hash(openId + "|at|" + n));
            o.put("expires_in", "7776000");
            o.put("pay_token", n + "x" + hash(openId + "|pt|" + n));
            o.put("pf", "openmobile_android");
            o.put("pfkey", hash("openmobile_android" + openId));
            listener.onComplete(o);
        } catch (Exception e) {
            UiError error = new UiError();
            error.errorCode = -1;
            error.errorDetail = e.toString();
            listener.onError(error);
        }
        return 0;
    }

    public boolean isSessionValid() {
        return !mAccessToken.isEmpty() && System.currentTimeMillis() / 1000 < mExpiresAt;
    }

    public void logout(Context context) {
        mOpenId = "";
        mAccessToken = "";
        mExpiresAt = 0;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        mAccessToken = token;
        mExpiresAt = System.currentTimeMillis() / 1000 + Long.parseLong(expiresInSeconds);
    }

    /**
     * The sign-in page's answer for 11101/10102: RESULT_OK hands its extras to onComplete as JSON,
     * anything else is a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 11101 && requestCode != 10102) {
            return false;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            listener.onCancel();
            return true;
        }
        JSONObject o = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                o.put(key, String.valueOf(extras.get(key)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        listener.onComplete(o);
        return true;
    }
}
