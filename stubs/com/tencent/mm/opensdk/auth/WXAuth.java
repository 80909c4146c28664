// Stand-in for WeChat sign-in: hands out an authorization code for the configured account at
// once. The code is "<hash(app id, account)>-<n>" with a per-account counter n; the loopback YSDK
// server derives the openid from the part before "-".
package com.tencent.mm.opensdk.auth;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class WXAuth {
    /** The WeChat account that signs in (tests may change it). */
    public static String account = "wx_player";

    private static final Map<String, Integer> CODES = new HashMap<>();

    public static synchronized String requestCode(String appId) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((appId + ":" + account).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d)) + "-" + CODES.merge(account, 1, Integer::sum);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
