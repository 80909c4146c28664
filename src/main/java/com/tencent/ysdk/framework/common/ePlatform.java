/*
 * Maps each login platform to a fixed number and a short platform string. getEnum turns a stored
 * number back into a constant by linear search. The numbers 5, 6 and 7 match no constant, so
 * getEnum(5) returns None.
 */
package com.tencent.ysdk.framework.common;

/**
 * Login/launch platforms; val() is the number kept in UserLoginRet.platform.
 */
public enum ePlatform {
    None(0, "desktop"), QQ(1, "qq"), WX(2, "wx"), Guest(3, "guest"), MyApp(4, "myapp"), FreeLogin(8, "freelogin");

    private final int mVal;
    private final String mPfStr;

    ePlatform(int val, String pfStr) {
        mVal = val;
        mPfStr = pfStr;
    }

    public int val() {
        return mVal;
    }

    public String pfStr() {
        return mPfStr;
    }

    /**
     * None for an unknown number.
     */
    public static ePlatform getEnum(int val) {
        for (ePlatform p : values()) {
            if (p.mVal == val) {
                return p;
            }
        }
        return None;
    }
}
