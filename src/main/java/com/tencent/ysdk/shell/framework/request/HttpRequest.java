package com.tencent.ysdk.shell.framework.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

import static com.tencent.ysdk.shell.libware.util.YSDKURLUtils.getUrlEncodeValue;

/**
 * A GET to the YSDK server; YSDKServer sends it and calls back on its worker thread.
 */
public abstract class HttpRequest {
    private final String mPath;
    /** Set by requests that would send the device id; no device id is readable here, so none is sent. */
    protected boolean reportIMEI = false;

    protected HttpRequest(String path) {
        mPath = path;
    }

    protected abstract String getUrl();

    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
    }

    protected void onRequestFailure(int statusCode, String content) {
    }

    protected String getBaseUrl() {
        return YSDKSystem.getInstance().getDomain() + mPath;
    }

    /**
     * Common parameters, starting with "&".
     */
    protected String getBaseParams(ePlatform platform, String openId) throws Exception {
        YSDKSystem sys = YSDKSystem.getInstance();
        String appId = platform == ePlatform.WX ? sys.getWXAppId() : sys.getQQAppId();
        return "&appid=" + getUrlEncodeValue(appId)
                + "&openid=" + getUrlEncodeValue(openId)
                + "&version=" + getUrlEncodeValue(sys.getVersion())
                + "&timestamp=" + System.currentTimeMillis() / 1000;
    }
}
