/*
 * Defines the key strings under which values are saved and read back, such as tokens, the session,
 * user and role ids, device flags, privacy-policy state and launch counters. The class holds no
 * state. Each value is a distinct string, so no two constants address the same entry, and a new
 * key must keep that true. Changing a value means entries written under the old string are no
 * longer found. Most keys start with q1_, but cb_pri_policy and is_reporter_onstart do not.
 */
package com.q1.sdk.constant;

public class SpConstants {

    /** 获取IMEI的第一时间 */
    public static final String SP_NAME_FIRST_TIME_IMEI = "q1_first_time_get_imei";
    /** 渠道广告平台初始化上报FLAG前缀 */
    public static final String SP_AD_BAIDU_INIT_REPORTER = "q1_ad_baidu_init_reporter";
    /**
     * These four keys follow the same pattern as SP_AD_BAIDU_INIT_REPORTER above,
     * q1_ad_<platform>_init_reporter. Each platform therefore has its own entry, and one
     * platform's flag never overwrites another's. The doc comment above the Baidu key covers all
     * five.
     */
    public static final String SP_AD_KUAISHOU_INIT_REPORTER = "q1_ad_kuaishou_init_reporter";
    public static final String SP_AD_TENCENT_INIT_REPORTER = "q1_ad_tencent_init_reporter";
    public static final String SP_AD_TOUTIAO_INIT_REPORTER = "q1_ad_toutiao_init_reporter";
    public static final String SP_AD_UC_INIT_REPORTER = "q1_ad_uc_init_reporter";
    /** 自定义隐私政策 */
    public static final String SP_NAME_CHANNEL_PRI_POLICY = "q1_channel_pri_policy";
    /** 隐私政策checkbox */
    public static final String SP_NAME_CHECKED_PRI_POLICY = "cb_pri_policy";
    /** 是否需要实名认证 */
    public static final String SP_NAME_NEED_ID_AUTH = "q1_need_id_auth";
    /** 登录成功时间 */
    public static final String SP_NAME_LOGIN_TIME = "q1_login_time";
    /** 广告ID */
    public static final String SP_NAME_OAID = "q1_oaid";
    /** 是否是模拟器 */
    public static final String SP_DEVICE_ISSIMULATOR = "q1_is_simulator";
    /** 本地 MAC */
    public static final String SP_LOCAL_MAC = "q1_local_mac";

    /** Token 保存名称 */
    public static final String SP_NAME_ACCESS_TOKEN = "q1_access_token";
    /** ID 认证状态 */
    public static final String SP_NAME_ID_AUTH_STATUS = "q1_id_auth_status";
    /** 刷新 Token */
    public static final String SP_NAME_REFRESH_TOKEN = "q1_refresh_token";
    /** Session */
    public static final String SP_NAME_SESSION = "q1_session";
    /** 用户ID */
    public static final String SP_NAME_USER_ID = "q1_user_id";
    /** 试玩保存名称 */
    public static final String SP_NAME_TRIAL = "q1_trial";
    /** 登陆方式保存名称 */
    public static final String SP_NAME_SAVE_LOGIN_TYPE = "q1_save_login_type";
    /** 手机号码保存名称 */
    public static final String SP_NAME_SAVE_PHONE = "q1_save_phone";
    /** 隐私政策保存名称 */
    public static final String SP_NAME_PRI_POLICY = "q1_pri_policy";
    /** RSID-拓客平台唯一标识 */
    public static final String SP_NAME_RSID = "q1_rsid";
    /** RADID-拓客平台数据上传唯一标识 */
    public static final String SP_NAME_RADID = "q1_radid";
    /** 是否是开放接口启动 */
    public static final String SP_NAME_OPEN_INFO = "q1_open_info";
    /** 启动记录次数 */
    public static final String SP_NAME_START_NUM = "q1_start_num";
    /** 是否曝光成功,是否上报本地启动 */
    public static final String SP_NAME_IS_REPORTER_ONSTART = "is_reporter_onstart";
    /** 隐私政策版本号 */
    public static final String SP_NAME_PRI_POLICY_VER = "q1_pri_policy_ver";
    /** 记录roleId */
    public static final String SP_NAME_ROLE_ID = "q1_role_id";
    /** 游戏相关Flag-隐私政策保存地址 */
    public static final String SP_GAME_PRIVACY = "q1_game_privacy_ui";
}
