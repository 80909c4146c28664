/*
 * Game-side receiver for login, wakeup and relation results.
 */
package com.tencent.ysdk.module.user;

/**
 * 游戏的登录回调
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
