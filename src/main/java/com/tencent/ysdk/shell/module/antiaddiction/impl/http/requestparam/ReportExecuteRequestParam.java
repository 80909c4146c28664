/*
 * Mutable holder filled by the caller and read when the report URL is built.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam;

import com.tencent.ysdk.framework.common.ePlatform;

public class ReportExecuteRequestParam {
    public String instrTraceId;
    /** unix seconds */
    public int execTime;
    public String ruleName;
    public String openId;
    public ePlatform platform;
}
