package com.tencent.ysdk.shell.module.antiaddiction.impl.http.response;

import org.json.JSONObject;

/**
 * Real-name answer {ret, realNameState}; a failed request or ret != 0 gives state -1.
 */
public class QueryCertificationResponse {
    private int certification = -1;

    public QueryCertificationResponse(JSONObject json) {
        if (json != null && json.optInt("ret", 1) == 0) {
            certification = json.optInt("realNameState", -1);
        }
    }

    public int getCertificationRect() {
        return certification;
    }
}
