/*
 * Plain holder that the timing request reads field by field; a null platform goes out as code 0.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam;

import com.tencent.ysdk.framework.common.ePlatform;

public class JudgeTimingRequestParam {
    /** 11 start, 12 heartbeat, 13 end */
    public int factType;
    public ePlatform platform;
    public String openId;
    public int visitorSwitch;
    /** seconds played */
    public int duration;
}
