/*
 * Builds and sends the QQ login-state check. The query string carries the record's tokens, pf,
 * pf_key and reg channel, together with the app's channel, offer id, the login type and two
 * switches. Both success and failure become a QQUserCheckResponse for the optional handler; this
 * class stores nothing. setVisitorSwitch must be called before the URL is built for its value to
 * be sent.
 */
package com.tencent.ysdk.shell.module.user.impl.qq.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.YSDKPlatformGenerator;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserLoginRet;

import static com.tencent.ysdk.shell.libware.util.YSDKURLUtils.getUrlEncodeValue;

/**
 * QQ 登录态校验。loginType 为 ticket: 0 登录, 1 本地记录, 2 自动, 3 拉起
 */
public class QQUserCheckRequest extends HttpRequest {
    private static final String PATH = "/auth/qq_verify_login";

    private final int mLoginType;
    private final QQUserLoginRet mLoginRet;
    private final HttpResponseHandler<QQUserCheckResponse> mHandler;
    /**
     * Read once, in the constructor. It is 1 when the YSDK_ANTIADDICTION_SWITCH config switch is
     * on, and 0 otherwise, including when the switch is not set.
     */
    private final int mHopeSwitch;
    /**
     * -1 means not set. Unless setVisitorSwitch replaces it, it is still sent as
     * visitor_switch=-1.
     */
    private int mVisitorSwitch = -1;

    public QQUserCheckRequest(int loginType, QQUserLoginRet loginRet,
            HttpResponseHandler<QQUserCheckResponse> handler) {
        super(PATH);
        mLoginType = loginType;
        mLoginRet = loginRet;
        mHandler = handler;
        reportIMEI = true;
        mHopeSwitch = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
    }

    public void setVisitorSwitch(int visitorSwitch) {
        mVisitorSwitch = visitorSwitch;
    }

    @Override
    protected String getUrl() {
        try {
            // String values are URL-encoded, while loginType and the two switches are ints
            // appended as they are. Example: loginType 2 with no visitor switch adds &loginType=2,
            // and later &client_hope_switch=0 and &visitor_switch=-1. Any exception is logged and
            // gives an empty URL.
            return getBaseUrl()
                    + "?channel=" + getUrlEncodeValue(YSDKSystem.getInstance().getChannelId())
                    + "&atk=" + getUrlEncodeValue(mLoginRet.access_token)
                    + "&ptk=" + getUrlEncodeValue(mLoginRet.pay_token)
                    + "&pf=" + getUrlEncodeValue(mLoginRet.pf)
                    + "&pfkey=" + getUrlEncodeValue(mLoginRet.pf_key)
                    + "&offerid=" + getUrlEncodeValue(YSDKSystem.getInstance().getOfferId())
                    + "&regChannel=" + getUrlEncodeValue(mLoginRet.getRegChannel())
                    + "&loginType=" + mLoginType
                    + "&platform=" + getUrlEncodeValue(YSDKPlatformGenerator.getPlatformStr(ePlatform.QQ))
                    + "&client_hope_switch=" + mHopeSwitch
                    + "&visitor_switch=" + mVisitorSwitch
                    + getBaseParams(ePlatform.QQ, mLoginRet.open_id);
        } catch (Exception e) {
            Logger.e("YSDK_DOCTOR", e);
            return "";
        }
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
        QQUserCheckResponse response = new QQUserCheckResponse();
        response.parseSuccessResponse(statusCode, json);
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }

    @Override
    protected void onRequestFailure(int statusCode, String content) {
        QQUserCheckResponse response = new QQUserCheckResponse();
        response.parseFailureResponse(statusCode, content);
        if (null != mHandler) {
            mHandler.onResponse(response);
        }
    }
}
