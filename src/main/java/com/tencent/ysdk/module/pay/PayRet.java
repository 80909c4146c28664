package com.tencent.ysdk.module.pay;

/**
 * Result of one recharge: ret 0 when billing answered; payState 0 when it answered paid, 1 when
 * not paid.
 */
public class PayRet {
    public int ret = 1;
    public int flag;
    public String msg = "";
    public int payState = 1;
}
