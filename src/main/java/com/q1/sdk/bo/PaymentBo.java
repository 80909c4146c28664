/*
 * Carries a payment outcome, made of a message and a code, plus a flag that records whether it has
 * already been handed to the game. It can travel between Android components as a Parcelable.
 */
package com.q1.sdk.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.q1.sdk.entity.PaymentResult;

public class PaymentBo implements Parcelable {
    public PaymentBo() {
    }

    public String message;
    public int code;
    /**
     * Set by CallbackManager.dispatchPaymentResult(PaymentBo) before delivery, so later calls with
     * the same object skip it.
     */
    public boolean hasDispatch;

    /**
     * Reads in the same order writeToParcel writes: message, code, then hasDispatch as a byte,
     * where any nonzero value means true.
     */
    protected PaymentBo(Parcel in) {
        message = in.readString();
        code = in.readInt();
        hasDispatch = in.readByte() != 0;
    }

    public static final Creator<PaymentBo> CREATOR = new Creator<PaymentBo>() {
        @Override
        public PaymentBo createFromParcel(Parcel in) {
            return new PaymentBo(in);
        }

        @Override
        public PaymentBo[] newArray(int size) {
            return new PaymentBo[size];
        }
    };

    /**
     * Only message and code are copied. hasDispatch does not carry into the PaymentResult.
     */
    public PaymentResult transform2PaymentResult() {
        PaymentResult result = new PaymentResult();
        result.setMessage(message);
        result.setResult(code);
        return result;
    }

    public PaymentBo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(code);
        dest.writeByte((byte) (hasDispatch ? 1 : 0));
    }
}
