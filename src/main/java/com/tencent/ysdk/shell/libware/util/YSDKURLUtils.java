package com.tencent.ysdk.shell.libware.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class YSDKURLUtils {
    /**
     * UTF-8 URL encoding; "" for null.
     */
    public static String getUrlEncodeValue(String value) {
        // Form encoding turns a space into "+", so "a b" gives "a+b".
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
