/*
 * The result of an internal SDK request: data plus message, or an error code with its text.
 */
package com.q1.sdk.callback;

/**
 * SDK 内部业务请求的结果回调
 */
public interface InnerCallback<T> {
    void onSuccess(T result, String msg);

    void onFailure(int errorCode, String errorMsg);
}
