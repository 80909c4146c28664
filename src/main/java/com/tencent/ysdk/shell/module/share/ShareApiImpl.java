/*
 * Holds the share callback and screen capturer given by the two setters, and turns a WeChat result
 * Intent into a ShareRet delivered to that callback.
 */
package com.tencent.ysdk.shell.module.share;

import android.content.Intent;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * Share results from WeChat (a send-message response: "_wxapi_command_type" 2) go to the
 * registered ShareCallBack.
 */
public class ShareApiImpl {
    private static final int WX_COMMAND_SEND_MESSAGE = 2;
    private static final int WX_ERR_USER_CANCEL = -2;
    private static final ShareApiImpl INSTANCE = new ShareApiImpl();

    private ShareCallBack mCallBack;
    private IScreenImageCapturer mCapturer;

    public static ShareApiImpl getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        mCallBack = callBack;
    }

    public void setScreenCapturer(IScreenImageCapturer capturer) {
        mCapturer = capturer;
    }

    /**
     * True only for a WeChat share result, which then reaches the share callback.
     */
    public boolean checkWXCallBack(Intent intent) {
        // A null intent, or any command type other than 2 (a missing extra reads as 0), returns
        // false so other handlers can take the intent.
        if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != WX_COMMAND_SEND_MESSAGE) {
            return false;
        }
        ShareRet ret = new ShareRet();
        ret.flag = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        // A missing error string becomes the text "null".
        ret.msg = String.valueOf(intent.getStringExtra("_wxapi_baseresp_errstr"));
        Logger.d("YSDK_SHARE", "wx share result " + ret.flag);
        ShareCallBack callBack = mCallBack;
        if (callBack == null) {
            // Still returns true without a callback, because the intent was a share result even if
            // nobody listens.
            return true;
        }
        // Error code 0 means success and -2 means the user cancelled; any other code, such as -1,
        // goes to onError.
        if (ret.flag == 0) {
            callBack.onSuccess(ret);
        } else if (ret.flag == WX_ERR_USER_CANCEL) {
            callBack.onCancel(ret);
        } else {
            callBack.onError(ret);
        }
        return true;
    }
}
