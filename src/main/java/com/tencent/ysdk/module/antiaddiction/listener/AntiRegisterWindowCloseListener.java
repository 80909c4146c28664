/*
 * One-method callback, onWindowClose, for a registration window closing.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
