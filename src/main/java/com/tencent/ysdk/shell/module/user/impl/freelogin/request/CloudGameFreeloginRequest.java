/*
 * Exchanges the login info given at construction for a login through the "/auth/cloud_free_login"
 * request. The URL adds the encoded login info, the platform string of the platform
 * FreeLoginUserApiImpl reads from its login info, and base params with its open id. A success and
 * a failure each build one CloudGameFreeloginResponse for the handler.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.YSDKPlatformGenerator;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

import static com.tencent.ysdk.shell.libware.util.YSDKURLUtils.getUrlEncodeValue;

/**
 * 用云游拉起时带来的登录信息换取登录态
 */
public class CloudGameFreeloginRequest extends HttpRequest {
    private static final String PATH = "/auth/cloud_free_login";

    private final String mLoginInfo;
    private final HttpResponseHandler<CloudGameFreeloginResponse> mHandler;

    public CloudGameFreeloginRequest(String loginInfo, HttpResponseHandler<CloudGameFreeloginResponse> handler) {
        super(PATH);
        mLoginInfo = loginInfo;
        mHandler = handler;
    }

    @Override
    protected String getUrl() {
        FreeLoginUserApiImpl info = FreeLoginUserApiImpl.getInstance();
        ePlatform platform = info.getLoginPlatformFormInfo();
        try {
            return getBaseUrl() + "?loginInfo=" + getUrlEncodeValue(mLoginInfo)
                    + "&platform=" + getUrlEncodeValue(YSDKPlatformGenerator.getPlatformStr(platform))
                    + getBaseParams(platform, info.getgOpenID());
        } catch (Exception e) {
            // If building the URL throws, the exception is logged and the request gets an empty
            // URL.
            Logger.e("YSDK_DOCTOR", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        CloudGameFreeloginResponse response = new CloudGameFreeloginResponse();
        response.parseSuccessResponse(statusCode, json);
        // With a null handler the parsed response is dropped.
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        CloudGameFreeloginResponse response = new CloudGameFreeloginResponse();
        // On failure the response is filled from the HTTP status and the body instead of from
        // JSON.
        response.parseFailureResponse(statusCode, content);
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }
}
