/*
 * The two screen orientations the SDK tells apart.
 */
package com.tencent.ysdk.shell.framework.common;

public enum EnumScreenDir {
    PORTRAIT, LANDSCAPE
}
