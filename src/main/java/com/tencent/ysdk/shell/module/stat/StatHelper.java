/*
 * Builds the flat string map for a stats event and passes it to StatApi.report. The shorter
 * reportApiEventWithDeviceInfo overloads fill in platform 0, an empty open id and a start time of
 * now. The long overload adds device fields, and reportEventData adds the common fields.
 */
package com.tencent.ysdk.shell.module.stat;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds stats events and hands them to StatApi (queued until YSDK is initialised).
 */
public class StatHelper {

    public static void reportEventData(String event, int flag, String msg, int platform, String openId,
            Map<String, String> params, long startTime, boolean realTime, StatConstants.EventType type,
            String ext) {
        // Copies params so the caller's map is never changed; the fixed fields put afterwards
        // replace any param with the same name.
        Map<String, String> data = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        data.put("event", event);
        data.put("flag", String.valueOf(flag));
        // String.valueOf turns a null message into "null" rather than failing.
        data.put("msg", String.valueOf(msg));
        data.put("platform", String.valueOf(platform));
        data.put("openid", String.valueOf(openId));
        // cost is milliseconds since startTime, so callers passing the current time get about 0.
        data.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
        data.put("eventType", type.name());
        data.put("ext", String.valueOf(ext));
        StatApi.getInstance().report(data);
    }

    public static void reportApiEventWithDeviceInfo(String event, int flag, String msg, int platform,
            String openId, Map<String, String> params, long startTime, boolean realTime) {
        Map<String, String> data = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        // The model is added only while StatApi's sensitive switch is on; the OS level is always
        // added.
        if (StatApi.getInstance().isSensitiveOpen()) {
            data.put("model", String.valueOf(Build.MODEL));
        }
        data.put("os", String.valueOf(Build.VERSION.SDK_INT));
        reportEventData(event, flag, msg, platform, openId, data, startTime, realTime,
                StatConstants.EventType.Default, "");
    }

    public static void reportApiEventWithDeviceInfo(String event, int flag, String msg,
            Map<String, String> params, long startTime, boolean realTime) {
        reportApiEventWithDeviceInfo(event, flag, msg, 0, "", params, startTime, realTime);
    }

    public static void reportApiEventWithDeviceInfo(String event, int flag, String msg,
            Map<String, String> params) {
        reportApiEventWithDeviceInfo(event, flag, msg, params, System.currentTimeMillis(), true);
    }

    public static void reportStatError(String msg, Throwable t) {
        // The throwable's text is appended to the message after a space.
        reportApiEventWithDeviceInfo("YSDK_Stat_Error", -1, msg + " " + t, null);
    }
}
