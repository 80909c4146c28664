package com.tencent.ysdk.a;

/**
 * Name of the YSDK native library for the init log; no library is bundled, so "".
 */
public class a_2 {
    public static String e() {
        return "";
    }
}
