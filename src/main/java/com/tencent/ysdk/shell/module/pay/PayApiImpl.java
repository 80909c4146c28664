/*
 * Sends a recharge for the current user. recharge builds a RechargeRequest from UserApi's login
 * record and hands it to YSDKServer. The request puts the login tokens, zone, amount, bill number
 * and offer id into the URL. Either outcome becomes a PayRet, which deliver posts to the listener
 * on the main thread.
 */
package com.tencent.ysdk.shell.module.pay;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.UserApi;

import static com.tencent.ysdk.shell.libware.util.YSDKURLUtils.getUrlEncodeValue;

/**
 * Recharge for the logged-in user: the login record and the offer id go to the billing server,
 * whose answer reaches the listener once, on the main thread.
 */
public class PayApiImpl {
    private static final PayApiImpl INSTANCE = new PayApiImpl();

    public static PayApiImpl getInstance() {
        return INSTANCE;
    }

    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                         String ysdkExt, PayListener listener) {
        // The login record is read when the request is made, and ysdkExt travels as the billno
        // parameter.
        YSDKServer.getInstance().doRequest(new RechargeRequest(UserApi.getInstance().getLoginRecord(),
                zoneId, saveValue, ysdkExt, listener));
    }

    private static void deliver(final PayListener listener, final PayRet ret) {
        // Posting to the main looper runs the listener on the UI thread, whatever thread the
        // request answered on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static class RechargeRequest extends HttpRequest {
        private final UserLoginRet mLogin;
        private final String mZoneId;
        private final String mSaveValue;
        private final String mOrderId;
        private final PayListener mListener;

        RechargeRequest(UserLoginRet login, String zoneId, String saveValue, String orderId, PayListener listener) {
            super("/pay/recharge");
            mLogin = login;
            mZoneId = zoneId;
            mSaveValue = saveValue;
            mOrderId = orderId;
            mListener = listener;
        }

        @Override
        protected String getUrl() {
            try {
                // Every value is URL-encoded; the base params use the record's platform, converted
                // with ePlatform.getEnum, and its open id.
                return getBaseUrl()
                        + "?openid=" + getUrlEncodeValue(mLogin.open_id)
                        + "&openkey=" + getUrlEncodeValue(mLogin.getAccessToken())
                        + "&pay_token=" + getUrlEncodeValue(mLogin.getPayToken())
                        + "&pf=" + getUrlEncodeValue(mLogin.pf)
                        + "&pfkey=" + getUrlEncodeValue(mLogin.pf_key)
                        + "&zoneid=" + getUrlEncodeValue(mZoneId)
                        + "&amt=" + getUrlEncodeValue(mSaveValue)
                        + "&billno=" + getUrlEncodeValue(mOrderId)
                        + "&offerid=" + getUrlEncodeValue(YSDKSystem.getInstance().getOfferId())
                        + getBaseParams(ePlatform.getEnum(mLogin.platform), mLogin.open_id);
            } catch (Exception e) {
                // Any exception while building the URL is logged, and an empty URL is returned.
                Logger.e("YSDK_PAY", e);
                return "";
            }
        }

        @Override
        protected void onRequestSuccess(int statusCode, SafeJSONObject json) {
            PayRet ret = new PayRet();
            ret.ret = json.optInt("ret", 1);
            ret.flag = json.optInt("flag", -1);
            ret.msg = json.optString("msg", "");
            // payState is 0 only when ret is 0 and the answer has paid 1; for example, ret 0 with
            // paid 0, or ret 5, both give 1.
            ret.payState = ret.ret == 0 && json.optInt("paid") == 1 ? 0 : 1;
            deliver(mListener, ret);
        }

        @Override
        protected void onRequestFailure(int statusCode, String content) {
            PayRet ret = new PayRet();
            // On failure the HTTP status goes into flag and the body into msg, while ret and
            // payState keep the defaults of PayRet.
            ret.flag = statusCode;
            ret.msg = content;
            deliver(mListener, ret);
        }
    }
}
