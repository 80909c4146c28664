/*
 * One-method callback that receives a UserRelationRet.
 */
package com.tencent.ysdk.module.user;

/**
 * 用户信息查询的回调
 */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}
