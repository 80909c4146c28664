package com.tencent.ysdk.module.bugly;

/**
 * Asked for extra data and a message to attach when a crash is reported.
 */
public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
