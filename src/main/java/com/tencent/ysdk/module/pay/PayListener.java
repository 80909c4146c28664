/*
 * One-method callback through which a recharge hands back its PayRet.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
