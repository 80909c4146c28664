/*
 * Base for HTTP response callbacks. It shows the shared loading dialog when a request starts, if
 * isShowLoading is true, and dismisses the dialog when the request finishes.
 */
package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.controller.DialogController;

public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    public boolean isShowLoading = true;

    public DefaultResponseCallback() {
    }

    public DefaultResponseCallback(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    @Override
    public void onStart() {
        if(isShowLoading) {
            DialogController.getInstance().showLoading();
        }
    }

    @Override
    public void onFinish() {
        // Dismisses whatever the value of isShowLoading.
        DialogController.getInstance().dismissLoading();
    }
}
