/*
 * The callbacks the game registers through Q1Sdk.init. Q1Sdk.getCallback returns them to SDK code,
 * which reports payment, login, token, account switch, binding, consent, real-name and upload
 * results.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * 游戏实现的结果回调
 */
public interface Q1Callback {
    void onPaymentCallback(PaymentResult result);

    void onLoginCallback(LoginResult result);

    void onUpdateTokenCallback(String token, int result);

    void onSwitchAccountCallback();

    void onBindingCallback(BindingResult result);

    void onAgreePriCallback(Boolean isAgree);

    void onAuthCallback(AuthResult result);

    void onUpLoadImageResult(int code, String url, UploadEntity.ResultEntity result);

    void onChangPasswordLoginCallback(LoginResult result);
}
