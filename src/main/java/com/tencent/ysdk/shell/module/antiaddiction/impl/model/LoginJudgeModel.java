/*
 * Parses the login judgement JSON into public fields. With null data every field keeps its
 * default, so ret is -1, traceId is empty and instructionList stays null.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import org.json.JSONObject;

import java.util.List;

/**
 * The login judgement {ret, traceId, instructions[]}; no data gives ret -1.
 */
public class LoginJudgeModel {
    public int ret = -1;
    public List<SingleInstructionModel> instructionList;
    public String traceId = "";

    public LoginJudgeModel(JSONObject judgeLoginData) {
        if (judgeLoginData != null) {
            ret = judgeLoginData.optInt("ret", -1);
            traceId = judgeLoginData.optString("traceId");
            // A missing "instructions" array reaches parseList as null, because optJSONArray
            // returns null for an absent key.
            instructionList = SingleInstructionModel.parseList(judgeLoginData.optJSONArray("instructions"));
        }
    }
}
