/*
 * All instruction fields are copied from a SingleInstructionModel at construction. ruleName and
 * traceId are final and exposed only through getters; the other fields stay public and writable.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * One anti-addiction instruction for the game, with the trace id of the judgement that gave it.
 */
public class AntiAddictRet {
    /**
     * The constructor does not set ret, so it stays 0 unless the caller assigns it.
     */
    public int ret;
    public int type;
    public String title;
    public String content;
    public String url;
    public String ruleFamily;
    private final String ruleName;
    private final String traceId;

    public AntiAddictRet(SingleInstructionModel instruction, String traceId) {
        this.type = instruction.type;
        this.title = instruction.title;
        this.content = instruction.content;
        this.url = instruction.url;
        this.ruleFamily = instruction.ruleFamily;
        this.ruleName = instruction.ruleName;
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceRuleName() {
        return ruleName;
    }
}
