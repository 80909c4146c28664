package com.tencent.ysdk.shell.module;

/**
 * Base of the pluggable modules; both steps do nothing by default.
 */
public abstract class Module {
    protected String name;

    public void init() {
    }

    protected void selfCheck() {
    }
}
