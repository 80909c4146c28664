// Stand-in for the QQ sign-in SDK's (com.tencent.tauth) error value.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorDetail;
}
