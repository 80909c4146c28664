/*
 * Holds the string names of events the SDK reports, covering SDK open, lifecycle callbacks, role
 * actions, login, payment, update, privacy and real-name steps, plus the keys and names used when
 * events go to third-party SDKs. Every value is a plain string, so it can serve as an event name
 * or a map key and be compared with equals.
 */
package com.q1.sdk.constant;

/**
 * const sdk event
 */
public class ActionConstants {

    /**
     * This is the error counterpart of OPEN_SDK, and its value differs only by the Error suffix
     * and the casing of sdk.
     */
    public static final String OPEN_SDK_ERROR = "openSdkError";

    public static final String OPEN_SDK = "openSDK";
    /**
     * 角色生命周期start
     */
    public static final String START = "onStart";
    /**
     * 角色生命周期resume
     */
    public static final String RESUME = "onResume";
    /**
     * 角色生命周期pause
     */
    public static final String PAUSE = "onPause";
    /**
     * 角色生命周期create
     */
    public static final String CREATE = "onCreate";
    /**
     * 创建角色
     */
    public static final String CREATE_ROLE = "create";

    /**
     * 角色登录
     */
    public static final String ROLE_LOGIN = "login";
    /**
     * 角色登出
     */
    public static final String ROLE_LOGOUT = "logout";
    /**
     * 角色升级
     */
    public static final String LEVEL_UP = "upgrade";

    /**
     * The flows pair up by name: SDK_LOGIN with SDK_LOGIN_ERROR, USER_LOGIN with USER_LOGIN_ERROR,
     * PAY_BEGIN with PAY_ERROR, PAY_CANCEL and PAY_END, and UPDATE_BEGIN with UPDATE_ERROR and
     * UPDATE_END.
     */
    public static final String SDK_LOGIN = "sdkLogin";
    public static final String LOGIN_BEGIN = "loginBegin";
    public static final String USER_LOGIN = "userLogin";
    public static final String PAY_BEGIN = "payBegin";
    public static final String UPDATE_BEGIN = "updateBegin";
    /**
     * sdk login 持续在线
     */
    public static final String ONLINE_TIME = "onlineTime";

    /**
     * sdk注册
     */
    public static final String SDK_REGISTER = "sdkRegister";
    /**
     * 选择服务器
     */
    public static final String SELECT_SERVER = "selectServer";
    /**
     * 广告开关状态
     */
    public static final String AD_CHECK = "adCheck";

    /**
     * sdk登录失败
     */
    public static final String SDK_LOGIN_ERROR = "sdkLoginError";
    public static final String USER_LOGIN_ERROR = "userLoginError";
    public static final String PAY_ERROR = "payError";
    public static final String UPDATE_ERROR = "updateError";
    /**
     * The value loginError is the error form of ROLE_LOGIN's login, not of SDK_LOGIN or
     * USER_LOGIN.
     */
    public static final String ROLE_LOGIN_ERROR = "loginError";


    public static final String UPDATE_END = "updateEnd";
    public static final String PAY_CANCEL = "payCancel";
    public static final String PAY_END = "payEnd";

    /**
     * The two privacy answers are mutually exclusive values for one consent step.
     */
    public final static String PRIVACY_AGREE = "privacyAgree";
    public final static String PRIVACY_NOT_AGREE = "privacyNotAgree";

    public final static String REAL_NAME_BEGIN = "realNameBegin";

    public final static String Q1_OFF_LINE="offline";

    /**
     * From here on the fields are public static but not final, so they are not compile-time
     * constants: any code can reassign them, and readers see the current value instead of one
     * inlined at compile time.
     */
    public static String Q1_THIRD_SDK_NAME = "thirdsdkName";
    public static String Q1_THIRD_LOGIN = "q1_thirdsdk_login";
    /**
     * Some of these values, such as thirdsdkName, msg and thirdAppId, are parameter keys, not
     * q1_thirdsdk_ event names.
     */
    public static String Q1_THIRD_MSG = "msg";
    public static String Q1_THIRD_INIT_SUC = "q1_thirdsdk_init_suc";
    public static String Q1_THIRD_INIT_FAILED = "q1_thirdsdk_init_failed";

    public static String THIRD_EXTINFO = "thirdExtInfo";

    public static String Q1_THIRD_APP_ID = "thirdAppId";

    public static String Q1_THIRD_APP_SECRET = "thirdAppSecret";

    public static String Q1_THIRD_CREATE_ROLE = "q1_thirdsdk_create_role";

    public static String Q1_THIRD_LEVEL_UP = "q1_thirdsdk_level_up";

    public static String Q1_THIRD_REGISTER = "q1_thirdsdk_register";

    public static String Q1_THIRD_PURCHASE = "q1_thirdsdk_purchase";

    public static String Q1_THIRD_APP_NANE = "thirdAppName";

    public static String Q1_THIRD_PAYNUM = "thirdsdkPayNum";

    public static String Q1_THIRD_RANDOM_PAYNUM = "thirdAppRandomPayNum";

    public static String Q1_THIRD_LOGIN_LEVEL = "thirdsdkLevel";

    public static String Q1_THIRD_ROLE_NAME = "thirdsdkRoleName";

    public static String Q1_THIRD_REGISTER_SUCCESS = "thirdsdkRegisterSuccess";

    public static String Q1_THIRD_LOGIN_SUCCESS = "thirdsdkLoginSuccess";

    /**
     * This key and Q1_THIRD_USER_UNIQUE_ID are two distinct strings for the user unique id, so
     * they cannot be used in place of each other.
     */
    public static String Q1_THIRD_USERUNIQUEID = "userUniqueId";

    public static String Q1_THIRD_USER_UNIQUE_ID = "q1_thirdsdk_user_uniqueid";

    /**
     * Each Q1_NAME_ value is Q1_THIRD_ACTION_PRE followed by a short SDK suffix.
     */
    public static String Q1_NAME_UC = "q1_thirdsdk_uc";

    public static String Q1_NAME_KUAISHOU = "q1_thirdsdk_kuaishou";

    public static String Q1_NAME_GDT = "q1_thirdsdk_gdt";

    public static String Q1_NAME_TOUTIAO = "q1_thirdsdk_toutiao";

    public static String Q1_NAME_BAIDU = "q1_thirdsdk_baidu";

    /**
     * This is the common prefix of every q1_thirdsdk_ value above, so a startsWith check against
     * it matches both the third-party action names and the Q1_NAME_ values.
     */
    public static String Q1_THIRD_ACTION_PRE = "q1_thirdsdk_";
}
