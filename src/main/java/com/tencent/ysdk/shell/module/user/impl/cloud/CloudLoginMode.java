/*
 * Int constants for cloud login modes, with an annotation type meant for marking int values that
 * should hold one of them.
 */
package com.tencent.ysdk.shell.module.user.impl.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so only tooling sees it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CloudLoginMode {
    /**
     * The values are not contiguous, and -1 lies outside the others.
     */
    int DEFAULT = -1;

    // 免登录回前台授权方式
    int FREE_LOGIN = 2;

    // code直换授权的方式
    int AUTH_CODE = 4;

    // openId拉前台授权方式
    int AUTH_OPEN_ID = 5;

    // 游戏内部使用的手q直连方式
    int GAME_INNER = 6;

    //平台免登录，前台login状态进入游戏, 内部使用(ysdk免登录授权)
    int PLATFORM_FREE_LOGIN = 7;
}
