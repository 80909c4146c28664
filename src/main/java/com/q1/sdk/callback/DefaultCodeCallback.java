/*
 * String inner callback whose success and failure handlers are both empty, so its results are
 * discarded.
 */
package com.q1.sdk.callback;

public class DefaultCodeCallback implements InnerCallback<String> {

    @Override
    public void onSuccess(String result, String msg) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
