/*
 * Collects integer codes and string keys shared across the SDK: orientation, user-center pages,
 * permission arrays and their request codes, protocol and privacy flags, server, login and
 * authentication codes, properties-file keys and on/off switches. Many groups reuse the same small
 * integers such as 0 to 4, so a value only has meaning within the group it is compared against.
 */
package com.q1.sdk.constant;

import android.Manifest;

/**
 * constants
 */
public class CommConstants {

    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    /**
     * USER_CENTER and FIND_PASSWORD are both 4, so a single switch cannot have case labels for
     * both.
     */
    public static final int USER_CENTER = 4;
    public static final int ACCOUNT_LOGIN = 1;
    public static final int PHONE_LOGIN = 2;
    public static final int BIND_PHONE = 5;
    public static final int BIND_ACCOUNT = 3;
    public static final int FIND_PASSWORD = 4;
    public static final String KEY_PAYMENT_BO = "paymentBO";
    public static final String KEY_PAY_URL = "payUrl";
    /**
     * The arrays hold Manifest permission names and pair by name with PERMISSION_SDCARD through
     * PERMISSION_CAMERA (10 to 13). The notification array has no code in that range, and the
     * notification-specific code is 1025 further down.
     */
    public static final String[] PERMISSIONS_ARR_SDCARD = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_ARR_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = new String[]{Manifest.permission.POST_NOTIFICATIONS};
    public static final int PERMISSION_SDCARD = 10;
    public static final int PERMISSION_RECORD = 11;
    public static final int PERMISSION_READ_PHONE_STATE = 12;
    public static final int PERMISSION_CAMERA = 13;
    /**
     * sdk整体来说分为两种 = 0:之前使用的 = 1:游戏自定义UI
     **/
    public static final int PROTOCOL_TYPE0 = 0;
    public static final int PROTOCOL_TYPE1 = 1;
    //不需要隐私政策
    public static final int PRIVACYPOLICY_NO_NEED = 0;
    // 协议本地已经同意
    public static final int STATUS_AGREE = 1;
    /**请求成功**/
    public static final int REQUEST_CODE_SUCCESS = 0;
    /**
     * A request result of 0 means success, while 2 and 3 are the two not-bound-phone cases and
     * have to be told apart by value.
     */
    public static final int REQUEST_ERROR_NOT_BIND_PHONE = 2;// 未绑定手机号错误code
    public static final int REQUEST_ERROR_ACCOUNT_NOT_BIND_PHONE = 3;//帐号未绑定手机号错误码
    public static final String USER_INFO_FILE = "userinfo.cache";
    public static final String FILE_NAME_ACCOUNT_HISTORY = "account";
    /**
     * 手机号登录
     *
     */
    public static final int LOGIN_FOR_PHONE=1;
    /**
     * The login kinds run from 1 to 4, with 1 for phone as documented above and 4 for
     * not-bound-phone.
     */
    public static final int LOGIN_FOR_ACCOUNT=2;
    public static final int LOGIN_FOR_NOE_KEY=3;
    /**
     * 未绑定手机号登录
     */
    public static final int LOGIN_FOR_NOT_BIND_PHONE=4;
    /**
     * The value -1 lies outside the 0 to 2 range of the authentication status codes that follow.
     */
    public static final int NO_BING_PHONE = -1;// 未绑定手机号
    public static final int CODE_AUTHENTICATION_PASSED = 1;// 已验证
    public static final int CODE_AUTHENTICATION_IMMATURITY = 2;// 验证未成年
    /**未实名认证   **/
    public static final int CODE_NOT_AUTHENTICATION=0;
    /**
     * The login and bind failure codes start at 1001, clear of the small codes above.
     * CommResultCode uses the same 1001 to 1003 for payment results, so the source of a code
     * decides its meaning.
     */
    public static final int CODE_LOGIN_PASSWORD_ERROR=7;
    public static final int CODE_LOGIN_CANCEL=1001;
    public static final int CODE_LOGIN_FAILURE=1002;
    /**绑定账号失败**/
    public static final int CODE_BIND_ACCOUNT_FAILURE=1003;
    /**实名认证失败**/
    public static final int CODE_BIND_AUTH_FAILURE =1004;

    /**
     * This pairs with PRIVACYPOLICY_NO_NEED, which is 0 and declared above.
     */
    public static final int PRIVACYPOLICY_NEED = 1;// 需要隐私政策
    public static final int REQUEST_CODE_PERMISSION=1024;//权限获取统一号码
    public static final int REQUEST_CODE_NOTIFICATION_PERMISSION=1025;//通知权限Code
    /**
     * FILE_NAME_PROPERTIES and FILE_NAME_LOG_LECEL both name q1sdk.properties, so the log-level
     * and track-log keys below belong to the same file.
     */
    public static final String FILE_NAME_PROPERTIES = "q1sdk.properties";
    public static final String FILE_NAME_LOG_LECEL = "q1sdk.properties";
    public static final String PROPERTIES_LOG_LEVEL = "q1sdk_log_level";
    /**
     * The default is a String because property values are strings, and it has to be parsed to an
     * int before numeric use.
     */
    public static final String PROPERTIES_DEFAULT_LOG_LEVEL = "1024";
    public static final String PROPERTIES_ENABLE_TRACK_LOG = "q1sdk_enable_track_log";
    public static final String PAY_EVENT = "pay";
    /**
     * OPTION is 1, FORCE is 2 and FORCE_NOT_OPTION is 3, and the three are compared as exact
     * values.
     */
    public static final int FORCE = 2;
    public static final int OPTION = 1;
    public static final int FORCE_NOT_OPTION = 3;
    //自动截屏
    public static final int AUTO_SCREEN = 2;
    //地区
    public static final int AREA_ID = 100;
    //配置开关
    public static final int CONFIG_OPEN = 1;
    /**
     * CONFIG_CLOSE and NONE share 0, so code cannot tell them apart by value alone.
     */
    public static final int CONFIG_CLOSE = 0;
    public static final int NONE = 0;
    /**
     * There are four protocol codes, numbered 0 to 3, one per agreement type.
     */
    public static final int PROTOCOL_CODE_BINCHUAN=0;
    public static final int PROTOCOL_CODE_PRIVACY=1;
    public static final int PROTOCOL_CODE_USER_PRIVACY=2;
    public static final int PROTOCOL_CODE_CHILD_PRIVACY=3;


}
