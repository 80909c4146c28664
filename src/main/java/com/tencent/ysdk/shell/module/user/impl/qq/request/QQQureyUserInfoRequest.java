/*
 * Sends a QQ profile query for one openId and access token, turns the reply into a
 * QQQueryUserInfoResponse, and passes it to an optional handler. On a successful reply with a
 * profile, the entry is written to the QQUserTableModel cache before the handler runs, so a
 * handler that reads the cache already sees it.
 */
package com.tencent.ysdk.shell.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.qq.db.QQUserTableModel;

import static com.tencent.ysdk.shell.libware.util.YSDKURLUtils.getUrlEncodeValue;

/**
 * QQ 用户信息查询；成功的资料写入本地缓存
 */
public class QQQureyUserInfoRequest extends HttpRequest {
    private static final String PATH = "/relation/qq_person_info";

    private final String mOpenId;
    private final String mAccessToken;
    private final HttpResponseHandler<QQQueryUserInfoResponse> mHandler;

    public QQQureyUserInfoRequest(String openId, String accessToken,
            HttpResponseHandler<QQQueryUserInfoResponse> handler) {
        super(PATH);
        mOpenId = openId;
        mAccessToken = accessToken;
        mHandler = handler;
    }

    @Override
    protected String getUrl() {
        try {
            // The token is URL-encoded here, and getBaseParams appends the common QQ parameters
            // for the openId after it. Any exception is logged and yields an empty URL.
            return getBaseUrl() + "?atk=" + getUrlEncodeValue(mAccessToken)
                    + getBaseParams(ePlatform.QQ, mOpenId);
        } catch (Exception e) {
            Logger.e("YSDK_DOCTOR", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        QQQueryUserInfoResponse response = new QQQueryUserInfoResponse();
        response.parseSuccessResponse(statusCode, json);
        // Both ret 0 and a non-null info are required; a ret 0 reply without an info object caches
        // nothing.
        if (response.ret == 0 && null != response.info) {
            QQUserTableModel.savePersonInfo(response.info);
        }
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        QQQueryUserInfoResponse response = new QQQueryUserInfoResponse();
        // Failures are never cached, so an older cached nickname stays in place.
        response.parseFailureResponse(statusCode, content);
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }
}
