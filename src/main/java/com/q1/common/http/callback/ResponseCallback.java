package com.q1.common.http.callback;

/**
 * HTTP 请求过程：onStart，然后 onSuccess 或 onFailure 之一，最后 onFinish
 */
public interface ResponseCallback<T> {
    void onStart();

    void onFinish();

    void onSuccess(T result);

    void onFailure(int code, Throwable e);
}
