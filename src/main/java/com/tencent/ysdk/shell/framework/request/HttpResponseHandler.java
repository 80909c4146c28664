/*
 * Generic one-method callback taking a response of type T.
 */
package com.tencent.ysdk.shell.framework.request;

public interface HttpResponseHandler<T> {
    void onResponse(T response);
}
