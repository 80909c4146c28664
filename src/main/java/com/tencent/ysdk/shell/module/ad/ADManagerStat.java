/*
 * Forwards icon events unchanged to the device-info variant of the API event reporter.
 */
package com.tencent.ysdk.shell.module.ad;

import com.tencent.ysdk.shell.module.stat.StatHelper;

import java.util.Map;

public class ADManagerStat {
    public static void reportIconBasicEvent(String event, int flag, String msg, Map<String, String> params) {
        StatHelper.reportApiEventWithDeviceInfo(event, flag, msg, params);
    }
}
