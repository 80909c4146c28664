/*
 * Plain wakeup data; ext_info starts as an empty Vector of key/value pairs, not null.
 */
package com.tencent.ysdk.module.user;

import java.util.Map;
import java.util.Vector;

/**
 * 平台拉起游戏的结果。flag 3302: 拉起的账号就是当前登录的账号
 */
public class WakeupRet {
    public int flag;
    public int platform;
    public String open_id = "";
    public Vector<Map.Entry<String, String>> ext_info = new Vector<Map.Entry<String, String>>();
}
