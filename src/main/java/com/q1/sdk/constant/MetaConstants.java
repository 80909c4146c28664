/*
 * Lists string key names, each starting with Q1_, for configuration values. They cover the app id
 * and key, the Puid, Rsid, Radid and Pid ids, debug and environment switches, the game privacy UI
 * flag, host app data settings, and app ids, names, set ids, secrets and URLs for several
 * third-party services.
 */
package com.q1.sdk.constant;

public class MetaConstants {

    public static final String KEY_APPID = "Q1_APPID";
    public static final String KEY_APPKEY = "Q1_APPKEY";
    public static final String KEY_PUID = "Q1_Puid";
    public static final String KEY_RSID = "Q1_Rsid";
    public static final String KEY_RADID = "Q1_Radid";
    public static final String KEY_PID = "Q1_Pid";
    public static final String KEY_DEBUG = "Q1_DEBUG";
    public static final String KEY_ENVIRONMENT = "Q1_ENVIRONMENT";
    public static final String KEY_GAME_PRIVACY_UI = "Q1_GAME_PRIVACY";
    public static final String KEY_HOST_APPDATA_EA = "Q1_HOST_APPDATA_EA";
    public static final String KEY_HOST_APPDATA_SA = "Q1_HOST_APPDATA_SA";
    public static final String KEY_UC_APPID = "Q1_UC_APPID";
    public static final String KEY_UC_APPNAME = "Q1_UC_APPNAME";
    public static final String KEY_KUAISHOU_APPID = "Q1_KUAISHOU_APPID";
    public static final String KEY_KUAISHOU_APPNAME = "Q1_KUAISHOU_APPNAME";
    public static final String KEY_TOUTIAO_APPID = "Q1_TOUTIAO_APPID";
    public static final String KEY_BAIDU_SET_ID = "Q1_BAIDU_SET_ID";
    public static final String KEY_BAIDU_APP_SECRET = "Q1_BAIDU_APP_SECRET";
    public static final String KEY_TENCENT_SET_ID = "Q1_TENCENT_SET_ID";
    public static final String KEY_TENCENT_APP_SECRET = "Q1_TENCENT_APP_SECRET";
    public static final String KEY_SENSORS_SERVER_URL = "Q1_SENSORS_SERVER_URL";
    public static final String KEY_THINKING_APPID = "Q1_THINKING_APPID";
    public static final String KEY_THINKING_URL = "Q1_THINKING_URL";
    /**
     * HOST_PRO_URL leaves out the KEY_ prefix the other fields use, but its value follows the same
     * Q1_ scheme.
     */
    public static final String HOST_PRO_URL = "Q1_HOST_PRO_URL";

}
