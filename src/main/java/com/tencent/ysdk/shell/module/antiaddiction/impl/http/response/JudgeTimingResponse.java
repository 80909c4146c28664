/*
 * Parses the timing answer once in the constructor and exposes it through getters; ret is public
 * and mutable.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.response;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import org.json.JSONObject;

import java.util.List;

/**
 * Timing answer {ret, duration, traceId, instructions[]}; a failed request gives ret 1.
 */
public class JudgeTimingResponse {
    /**
     * 1 stands for failure until a body says otherwise, so a null body or a missing ret both read
     * as failure.
     */
    public int ret = 1;
    private int duration;
    private String traceId = "";
    private List<SingleInstructionModel> instructionList;

    public JudgeTimingResponse(JSONObject json) {
        if (json != null) {
            ret = json.optInt("ret", 1);
            duration = json.optInt("duration");
            traceId = json.optString("traceId");
            // optJSONArray gives null when the key is absent or not an array; without a body the
            // list stays null.
            instructionList = SingleInstructionModel.parseList(json.optJSONArray("instructions"));
        }
    }

    public int getDuration() {
        return duration;
    }

    public List<SingleInstructionModel> getInstructionList() {
        return instructionList;
    }

    public String getTraceId() {
        return traceId;
    }
}
