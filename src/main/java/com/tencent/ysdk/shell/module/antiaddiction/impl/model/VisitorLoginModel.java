/*
 * Copies the visitor fields of a login answer into public fields and parses its nested
 * loginJudgeModel object. Null data leaves the switch and the state at 0, both URLs empty and
 * loginJudgeModel null.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.model;

import org.json.JSONObject;

/**
 * Visitor data of a login answer: {visitorSwitch, visitorLoginState, visitorLoginUrl,
 * visitorGuideUrl, loginJudgeModel}.
 */
public class VisitorLoginModel {
    public int visitorSwitch;
    public int visitorLoginState;
    public String visitorLoginUrl = "";
    public String visitorGuideUrl = "";
    public LoginJudgeModel loginJudgeModel;

    public VisitorLoginModel(JSONObject visitorLoginData) {
        if (visitorLoginData != null) {
            visitorSwitch = visitorLoginData.optInt("visitorSwitch");
            visitorLoginState = visitorLoginData.optInt("visitorLoginState");
            visitorLoginUrl = visitorLoginData.optString("visitorLoginUrl");
            visitorGuideUrl = visitorLoginData.optString("visitorGuideUrl");
            // A missing nested object still yields a LoginJudgeModel, built from null, so its ret
            // is -1 rather than the field being null.
            loginJudgeModel = new LoginJudgeModel(visitorLoginData.optJSONObject("loginJudgeModel"));
        }
    }
}
