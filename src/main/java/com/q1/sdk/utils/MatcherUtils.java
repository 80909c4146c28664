/*
 * isNumber11 needs the whole string to be exactly 11 digits, so "1381234567" (10 digits) and null
 * both give false.
 */
package com.q1.sdk.utils;

public class MatcherUtils {

    /**
     * 11 位数字（手机号）
     */
    public static boolean isNumber11(String text) {
        return text != null && text.matches("\\d{11}");
    }
}
