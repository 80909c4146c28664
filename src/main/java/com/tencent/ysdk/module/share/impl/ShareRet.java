package com.tencent.ysdk.module.share.impl;

/**
 * Share result: flag is the WeChat error code (0 ok, -2 cancelled), msg its text.
 */
public class ShareRet {
    public int flag;
    public String msg = "";
}
