package com.tencent.ysdk.shell.framework.timertask;

/**
 * A named periodic job; TaskManager runs run() every period seconds, keyed by name.
 */
public abstract class BaseTask implements Runnable {
    final String name;
    final long period;

    protected BaseTask(String name, long periodSeconds) {
        this.name = name;
        this.period = periodSeconds;
    }
}
