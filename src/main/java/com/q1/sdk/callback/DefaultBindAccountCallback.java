/*
 * Inner callback for account binding whose success and failure handlers are both empty.
 */
package com.q1.sdk.callback;

public class DefaultBindAccountCallback implements InnerCallback<String> {
    @Override
    public void onSuccess(String s, String msg) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
