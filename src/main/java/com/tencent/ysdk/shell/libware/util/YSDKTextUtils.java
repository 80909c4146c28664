/*
 * Null-or-empty string check; whitespace counts as non-empty.
 */
package com.tencent.ysdk.shell.libware.util;

public class YSDKTextUtils {
    public static boolean ckIsEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
