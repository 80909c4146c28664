/*
 * Defines result codes: 0 for success, 5 to 7 for cancel and missing permissions, 1001 to 1004 for
 * payment, and 10001 for a wrong login password.
 */
package com.q1.sdk.constant;

/**
 * resultcode const
 */
public class CommResultCode {

    public static final int RESULT_OK = 0;
    public static final int RESULT_PAYMENT_CANCEL = 1001;
    public static final int RESULT_PAYMENT_ERROR = 1002;
    public static final int RESULT_PAYMENT_ORDER_SIGN_ERROR = 1003;
    public static final int RESULT_PAYMENT_FINISH = 1004;
    public static final int RESULT_CANCEL = 5;
    public static final int RESULT_NO_SD_PERMISSION = 6;
    public static final int RESULT_NO_CAMERA_PERMISSION = 7;
    /**
     * CommConstants gives the same wrong-password case the value 7, which here means
     * RESULT_NO_CAMERA_PERMISSION.
     */
    public static final int RESULT_LOGIN_PASSWORD_ERROR=10001;
}
