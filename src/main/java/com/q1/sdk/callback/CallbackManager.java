/*
 * Relays SDK outcomes to the game's Q1Callback: login, payment, token refresh, account switch,
 * binding, privacy consent, authentication, image upload and password-change login. It is a lazily
 * created singleton. Every method looks up the callback from Q1Sdk at call time, so a callback
 * registered later still receives later events, and when none is registered the event is silently
 * dropped. Payment results are posted through the bolts UI-thread executor, while the other
 * methods invoke the callback on the calling thread.
 */
package com.q1.sdk.callback;

import bolts.Task;

import com.q1.sdk.R;
import com.q1.sdk.bo.PaymentBo;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.concurrent.Callable;

public class CallbackManager {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes the fully constructed
     * object to other threads.
     */
    private static volatile CallbackManager sInstance;

    private CallbackManager() {

    }

    /**
     * May return null when the game has registered no callback. Every method in this class checks
     * for that before use.
     */
    private Q1Callback getCallback() {
        return Q1Sdk.sharedInstance().getCallback();
    }

    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 支付回调，同一个数据只回调一次
     *
     * @param paymentBo 回调数据
     */
    public void dispatchPaymentResult(PaymentBo paymentBo) {
        //如果已经回调了就不在回调
        if(paymentBo.hasDispatch) {
            return;
        }
        //已经回调设置为true
        paymentBo.hasDispatch = true;
        // The flag is set before the callback lookup in the overload below. The object therefore
        // counts as dispatched even when no callback is registered and the result is dropped.
        dispatchPaymentResult(paymentBo.code,paymentBo.message);
    }

    /**
     * 统一的支付回调方法
     *
     * @param code    订单code{@link PaymentResult}
     */
    public void dispatchPaymentResult(int code, String message) {
        Q1LogUtils.d("dispatchPaymentResult(): code = [" + code + "], message = [" + message + "]");
        final Q1Callback callback = getCallback();
        final PaymentResult result = new PaymentResult();
        result.setMessage(message);
        result.setResult(code);
        if (callback == null) {
            return;
        }
        // Task.call with UI_THREAD_EXECUTOR runs onPaymentCallback on the main thread, so payment
        // results can be reported from any thread.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(result);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 登录成功回调
     *
     * @param userInfo 用户信息实体类
     */
    public void onLoginSucceed(UserInfo userInfo) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Success always carries RESULT_OK and the localized success message, so callers supply
        // only the user info.
        String msg = ResUtils.getString(R.string.q1_login_response_success);
        LoginResult result = new LoginResult();
        result.setResult(CommResultCode.RESULT_OK);
        result.setMessage(msg);
        result.setUserInfo(userInfo);
        callback.onLoginCallback(result);
    }

    /**
     * 登录失败回调
     *
     * @param msg 错误信息
     */
    public void onLoginFailed(int resultCode, String msg) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult result = new LoginResult();
        result.setResult(resultCode);
        result.setMessage(msg);
        callback.onLoginCallback(result);
    }

    /**
     * 用户取消登录
     */
    public void onLoginCancel() {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult result = new LoginResult();
        // Cancellation uses its own code, CODE_LOGIN_CANCEL, instead of a code passed in by the
        // caller.
        result.setResult(CommConstants.CODE_LOGIN_CANCEL);
        result.setMessage(ResUtils.getString(R.string.q1_login_response_cancal));
        callback.onLoginCallback(result);
    }

    public void onUpdateTokenResult(String token, int result) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onUpdateTokenCallback(token, result);
    }

    public void onSwitchAccountCallback() {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onSwitchAccountCallback();
    }

    public void onBindingAccountResult(BindingResult result) {
        // Does the same lookup as getCallback, written inline.
        Q1Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);
    }

    public void onAgreeResult(Boolean isAgree) {
        Q1Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAgreePriCallback(isAgree);
    }

    public void onAuthSucceed(AuthResult result) {
        Q1Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAuthCallback(result);
    }

    public void onUpLoadImageResult(int code, String url, UploadEntity.ResultEntity result) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onUpLoadImageResult(code, url, result);
    }

    /**
     * 修改密码登录回调
     */
    public void onChangPasswordLoginResult(int errorCode, UserInfo info, String errorMsg) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Uses the LoginResult shape but delivers through onChangPasswordLoginCallback, which lets
        // the game tell this path apart from an ordinary login.
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(errorCode);
        loginResult.setMessage(errorMsg);
        loginResult.setUserInfo(info);
        Q1LogUtils.d( "onLoginResult");
        callback.onChangPasswordLoginCallback(loginResult);

    }
}
