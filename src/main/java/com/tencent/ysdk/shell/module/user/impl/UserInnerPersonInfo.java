/*
 * Two string fields, openId and nickName, both starting empty.
 */
package com.tencent.ysdk.shell.module.user.impl;

/**
 * 用户资料，缓存在本地按 openId 查找
 */
public class UserInnerPersonInfo {
    public String openId = "";
    public String nickName = "";
}
