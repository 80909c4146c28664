/*
 * Query result; ret starts at 1, flag at -1, and persons is an empty Vector, never null.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.shell.module.user.impl.UserInnerPersonInfo;

import java.util.Vector;

/**
 * 用户信息查询结果
 */
public class UserRelationRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public int info_type;
    public Vector<UserInnerPersonInfo> persons = new Vector<UserInnerPersonInfo>();
}
