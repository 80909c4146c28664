package com.tencent.ysdk.a;

/**
 * Name of the YSDK native library for the init log; no library is bundled, so "".
 */
public class NativeLibrary {
    public static String getName() {
        return "";
    }
}
