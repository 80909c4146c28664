/*
 * Contract for the login module that FreeLoginUserApiImpl looks up by name and delegates each call
 * to. Login and check calls return nothing directly; their results arrive through the listener
 * given to setUserListener.
 */
package com.tencent.ysdk.shell.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 内部使用的登录接口，仅供登录系统内部使用
 */
public interface UserInnerInterface {
    /**
     * 用户主动发起登录
     */
    void login();

    /**
     * 发起登录校验
     */
    void loginWithMemory();

    /**
     * 刷新本地登录态，执行登录校验流程，登录态校验结果通过 setUserListener 设置的回调返回
     *
     * @param autoLogin 是否自动登录
     */
    void loginWithLocalRecord(boolean autoLogin);

    /**
     * 刷新启动态，使用启动态上的授权信息进行校验
     */
    void loginWithLaunchRecord();

    /**
     * 清除本地的登录数据信息
     */
    void logout();

    /**
     * FreeLoginUserApiImpl registers itself here, so results pass through its OnLoginNotify before
     * they reach the caller's listener.
     */
    void setUserListener(UserListener userListener);

    /**
     * 获取登录记录
     */
    UserLoginRet getLoginRecord();

    /**
     * 获取启动态记录
     */
    UserLoginRet getLaunchRecord();

    /**
     * 使用云端的授权信息登录
     */
    <T extends  UserLoginRet> void loginWithCloudRecord(T userLoginRet);

    /**
     * Through FreeLoginUserApiImpl, callers get null when the module cannot be loaded.
     */
    WakeupRet handleIntent(Intent intent);

    /**
     * 处理 onActivityResult 回调
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    // 查询用户信息
    void queryUserInfo(UserRelationListener relationListener);

    /**
     * 直接获取平台登录后提供的原始Obj对象
     */
    Object getPlatformObject();
}
