/*
 * Sends login type, platform, openid and access token as query parameters and converts either
 * outcome into a QueryCertificationResponse for the handler. Failures therefore appear as state -1
 * instead of a separate callback.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.response.QueryCertificationResponse;

/**
 * Asks the server for the real-name state of the logged-in openid.
 */
public class QueryCertificationRequest extends HttpRequest {
    private static final String PATH = "/anti_addiction/query_certification";

    private final int mLoginType;
    private final int mPlatform;
    private final String mOpenId;
    private final String mAccessToken;
    private final HttpResponseHandler<QueryCertificationResponse> mHandler;

    public QueryCertificationRequest(int loginType, int platform, String openId, String accessToken,
                                     HttpResponseHandler<QueryCertificationResponse> handler) {
        super(PATH);
        mLoginType = loginType;
        mPlatform = platform;
        mOpenId = openId;
        mAccessToken = accessToken;
        mHandler = handler;
    }

    @Override
    protected String getUrl() {
        try {
            // Both openid and the token are URL-encoded; the integer platform is mapped back to
            // its enum for the shared base params.
            return getBaseUrl()
                    + "?loginType=" + mLoginType
                    + "&platform=" + mPlatform
                    + "&openid=" + YSDKURLUtils.getUrlEncodeValue(mOpenId)
                    + "&atk=" + YSDKURLUtils.getUrlEncodeValue(mAccessToken)
                    + getBaseParams(ePlatform.getEnum(mPlatform), mOpenId);
        } catch (Exception e) {
            // A build failure is logged and yields an empty URL.
            Logger.e("YSDK_AntiAddiction", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        // The handler is called without a null check, so one must be given. The response reads ret
        // and realNameState itself, and any ret other than 0 keeps -1.
        mHandler.onResponse(new QueryCertificationResponse(json));
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        // Passing null gives the -1 state, the same as a server refusal.
        mHandler.onResponse(new QueryCertificationResponse(null));
    }
}
