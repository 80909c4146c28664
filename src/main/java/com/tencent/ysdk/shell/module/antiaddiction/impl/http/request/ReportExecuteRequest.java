/*
 * Encodes one executed instruction's trace id, time, rule name, openid and platform into the
 * request URL. The answer is only logged, so nothing flows back to callers.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.request;

import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam.ReportExecuteRequestParam;

/**
 * Tells the server an instruction was shown to the player. Fire and forget.
 */
public class ReportExecuteRequest extends HttpRequest {
    private static final String PATH = "/anti_addiction/report_execute";

    private final ReportExecuteRequestParam mParam;

    public ReportExecuteRequest(ReportExecuteRequestParam param) {
        super(PATH);
        mParam = param;
    }

    @Override
    protected String getUrl() {
        try {
            // Text fields are URL-encoded, while execTime and the platform code go in as numbers;
            // a null platform is sent as 0 and a null string as an empty value.
            return getBaseUrl()
                    + "?instrTraceId=" + YSDKURLUtils.getUrlEncodeValue(mParam.instrTraceId)
                    + "&execTime=" + mParam.execTime
                    + "&ruleName=" + YSDKURLUtils.getUrlEncodeValue(mParam.ruleName)
                    + "&openid=" + YSDKURLUtils.getUrlEncodeValue(mParam.openId)
                    + "&platform=" + (mParam.platform == null ? 0 : mParam.platform.val())
                    + getBaseParams(mParam.platform, mParam.openId);
        } catch (Exception e) {
            // On a build exception the error is logged and the URL is empty.
            Logger.e("YSDK_AntiAddiction", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        // Success only writes the body at debug rank, visible at log level 1.
        Logger.d("YSDK_AntiAddiction", "report execute: " + json);
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        // Failure is logged with status and body; nothing is retried.
        Logger.e("YSDK_AntiAddiction", "report execute failed " + statusCode + " " + content);
    }
}
