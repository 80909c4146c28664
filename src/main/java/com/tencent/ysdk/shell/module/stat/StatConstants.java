/*
 * Event kinds that StatHelper writes by name into "eventType".
 */
package com.tencent.ysdk.shell.module.stat;

public class StatConstants {
    public enum EventType {
        Default, Click
    }
}
