package com.tencent.ysdk.shell.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * How a login module finishes a login that the anti-addiction rules took over.
 */
public interface LoginAntiAddictCallBack {
    void onExecuteInstruction(AntiAddictRet antiAddictRet);

    void onVisitorLogin();

    void onRequestLogin(int visitorSwitch);

    void onRegisterRealName();

    void onRealNameCheckFailed();
}
