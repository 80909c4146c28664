/*
 * A mutable payment outcome handed to Q1Callback.onPaymentCallback. Result starts at 0 and message
 * at null until the setters run.
 */
package com.q1.sdk.entity;

/**
 * 支付结果：result 取 CommResultCode 的 0、1001–1004
 */
public class PaymentResult {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
