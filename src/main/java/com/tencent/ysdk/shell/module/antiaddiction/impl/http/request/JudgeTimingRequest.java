/*
 * Builds a query URL from one parameter object on top of the base path and common params. Both
 * callbacks produce a JudgeTimingResponse for the handler, so success and failure arrive through
 * the same onResponse.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.request;

import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam.JudgeTimingRequestParam;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.response.JudgeTimingResponse;

/**
 * Game-time fact (start, heartbeat or end) for the logged-in openid; the answer carries the total
 * seconds and any time-limit instructions. A null handler drops the answer.
 */
public class JudgeTimingRequest extends HttpRequest {
    private static final String PATH = "/anti_addiction/judge_timing";

    private final JudgeTimingRequestParam mParam;
    private final HttpResponseHandler<JudgeTimingResponse> mHandler;

    public JudgeTimingRequest(JudgeTimingRequestParam param, HttpResponseHandler<JudgeTimingResponse> handler) {
        super(PATH);
        mParam = param;
        mHandler = handler;
    }

    @Override
    protected String getUrl() {
        try {
            // Parameter order is factType, platform code (0 when none), URL-encoded openid,
            // duration, visitor flag, then the shared base params; a 125-second heartbeat adds
            // factType=12 and duration=125.
            return getBaseUrl()
                    + "?factType=" + mParam.factType
                    + "&platform=" + (mParam.platform == null ? 0 : mParam.platform.val())
                    + "&openid=" + YSDKURLUtils.getUrlEncodeValue(mParam.openId)
                    + "&duration=" + mParam.duration
                    + "&visitor_switch=" + mParam.visitorSwitch
                    + getBaseParams(mParam.platform, mParam.openId);
        } catch (Exception e) {
            // Any exception while building is logged with its trace and leaves an empty URL.
            Logger.e("YSDK_AntiAddiction", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        if (mHandler != null) {
            // Wraps the parsed body; ret defaults to 1 when the body lacks it.
            mHandler.onResponse(new JudgeTimingResponse(json));
        }
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        Logger.e("YSDK_AntiAddiction", "judge timing failed " + statusCode + " " + content);
        if (mHandler != null) {
            // A null JSON makes the response carry ret 1, duration 0, traceId "" and a null
            // instruction list, so handlers see failure as a non-zero ret.
            mHandler.onResponse(new JudgeTimingResponse(null));
        }
    }
}
