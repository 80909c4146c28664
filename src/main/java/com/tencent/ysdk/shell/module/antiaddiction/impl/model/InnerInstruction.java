/*
 * Groups an anti-addiction instruction with the visitor login data and the callback that must
 * complete the login, so the three travel together as one immutable unit. The constructor stores
 * each reference as given, and the getters return them unchanged.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.model;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

/**
 * A login instruction kept with its visitor data and the login callback that must finish it.
 */
public class InnerInstruction {
    private final AntiAddictRet instruction;
    private final VisitorLoginModel visitorLoginModel;
    private final LoginAntiAddictCallBack loginCallback;

    /**
     * No argument is checked, so any of the three may be null and readers have to test for it.
     */
    public InnerInstruction(AntiAddictRet instruction, VisitorLoginModel visitorLoginModel,
                            LoginAntiAddictCallBack loginCallback) {
        this.instruction = instruction;
        this.visitorLoginModel = visitorLoginModel;
        this.loginCallback = loginCallback;
    }

    public AntiAddictRet getInstruction() {
        return instruction;
    }

    public VisitorLoginModel getVisitorLoginModel() {
        return visitorLoginModel;
    }

    public LoginAntiAddictCallBack getLoginCallback() {
        return loginCallback;
    }
}
