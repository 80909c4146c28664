/*
 * Central singleton of the SDK shell that holds host-app state shared by the rest of the SDK: the
 * application and plugin contexts, the current activity, ids read from the assets config, and the
 * debug and init flags. The host first supplies the application context through
 * setupApplicationContext or the plugin-aware init. Next, onCreate stores the activity and reads
 * the config once. Then init(boolean) runs initSdk, which sets up logging, game info, modules,
 * cloud settings, statistics, ads and the X5 web core, timing each step. Activity callbacks and
 * intents reach the user, icon, share and browser modules only after mInited is set.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.a.NativeLibrary;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;
import com.tencent.ysdk.shell.framework.common.EnumScreenDir;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.timertask.TaskManager;
import com.tencent.ysdk.shell.framework.verification.UserTips;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowserManager;
import com.tencent.ysdk.shell.libware.apk.PackageUtils;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.BaseModuleSelfCheck;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.ad.ADManager;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;
import com.tencent.ysdk.shell.module.hades.HadesApi;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;
import com.tencent.ysdk.shell.module.stat.StatApi;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.stat.delayreport.DelayReportManager;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.impl.UserDurationTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Lazily created singleton. getInstance uses double-checked locking on the class lock with the
 * volatile instance field, and tearDown clears that field so the next getInstance builds a fresh
 * object with every field reset.
 */
public class YSDKSystem {

    // 外部配置
    public static final String YSDK_TAG = "Tag_YSDK_1.3.0.11_100";
    public static final String YSDK_VERSION = "1.8.8";
    public static final String KEY_LOG_LEVEL = "YSDK_LOG_LEVEL";
    public static final String KEY_QQ_APPID = "QQ_APP_ID";

    /**
     * 启动耗时上报
     */
    private static final int STAT_INIT_TIME_HOT = 1; // 日志初始化时间
    private static final int STAT_INIT_TIME_CONFIG = 2; // 配置读取时间
    private static final int STAT_INIT_TIME_SERVER_GAME = 3; // 游戏信息初始化时间
    private static final int STAT_INIT_TIME_PERMISSION = 4; // 权限获取时间
    private static final int STAT_INIT_TIME_MODULE = 5; // 模块配置检查时间
    private static final int STAT_INIT_TIME_CLOUD = 6; // 同步cloud配置
    private static final int STAT_INIT_TIME_ALL = 7; // 启动总时间

    /**
     * YSDK的LOG
     */
    private static final String LOG_TAG = "YSDK";
    private static final String LOG_INIT_TAG = "YSDK_INIT";

    /**
     * 配置文件名称
     */
    public static final String YSDK_CONFIG_FILE = "ysdkconf.ini";

    /**
     * Scheme前缀
     */
    private static final String CLOUD_GAME_SCHEME_PREFIX = "tencentysdk";

    private static final String YSDK_PATCH_SO = "YSDK";
    /**
     * 环境类型
     */
    private static final boolean IS_TEST_VERSION = false;

    /**
     * Wall-clock start of the latest initSdk run. It is static so the background report runnable
     * reads the same value, and it is also the base for the total-time entry.
     */
    private static long sInitStartTime = 0;
    private boolean isX5Inited = false;
    /**
     * Set during initSdk. It stops init from running again and turns onPause, onDestroy and
     * handleIntent into no-ops until then; onResume still updates mActivity before checking it.
     */
    private boolean mInited = false;
    private boolean mIsDev = false;
    /**
     * Turned on only by setTestAndDebug, when the domain is a test domain and the YSDK_DEBUG
     * switch is enabled. It gates printInitLog and the test version tip in init.
     */
    private boolean mIsDdebug = false;
    private boolean mIsHostDebugMode = false;
    private Activity mActivity = null;
    private Context mApplicationContext = null;
    private String mQQAppId = "";
    private String mWXAppId = "";
    private String mOfferId = "";
    private String mHttpDomain;
    /**
     * Stays -1 until init(boolean) runs, then becomes 1 or 0 from the YSDK_ANTIADDICTION_SWITCH
     * config switch.
     */
    private int mAntiAddictionSwitch = -1;
    /**
     * Held in seconds, not milliseconds, because onPause divides the clock by 1000.
     */
    private long mPauseTime = 0;
    /**
     * Defaults to open. initSdk applies it only when it is true, so a false value set before init
     * is stored but not pushed to DeviceUtils or StatApi at that point.
     */
    private boolean mIsSensitivePermissionOpen = true;

    // 能否用YSDK进行自动登陆
    private boolean autoLoginByYSDK = true;

    // 配置的需要展示Icon的主界面Activity名
    private String iconGameMainActivity;

    private LoadedPluginInfo mPluginInfo = null;

    /**
     * Makes the config reads in onCreate happen once per instance, even though onCreate runs for
     * each activity.
     */
    private boolean preInit;

    // 是否检查过Freelogin场景需要配置的Activity
    private boolean isCheckFreeLoginActivityConfig;
    /**
     * Nothing in this class assigns it, so getAppPkgName falls back to the application context's
     * package name while it stays empty.
     */
    private String mAppPkgName;
    private String mMainActivityClzName;
    private volatile static YSDKSystem instance = null;

    private YSDKSystem() {

    }

    /**
     * The unlocked null check skips the lock once the instance exists, and the volatile field
     * makes the fully built object visible to other threads.
     */
    public static YSDKSystem getInstance() {
        if (instance == null) {
            synchronized (YSDKSystem.class) {
                if (instance == null) {
                    instance = new YSDKSystem();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context without registering lifecycle callbacks or plugin info. onCreate and
     * readConfigFromFile need this context to be set before they run.
     */
    public void setupApplicationContext(Application context) {
        mApplicationContext = context;
    }

    /**
     * Stores the context, registers YSDKLifeCycle on the application and keeps the plugin info
     * used by getPluginContext. Must run before onCreate, which reads the application info from
     * this context.
     */
    public void init(Application context, LoadedPluginInfo pluginInfo) {

        mApplicationContext = context;

        // 注册生命周期管理
        YSDKLifeCycle.register(context);

        mPluginInfo = pluginInfo;

        Logger.e("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
    }

    /**
     * Requires onCreate to have supplied an activity; a second call, or a call with no activity
     * yet, only logs and returns. After initSdk it queues the user duration task, shows tips,
     * reads the anti-addiction switch and, when asked, logs in from the local record.
     */
    public void init(boolean isAutoLoginByYSDK) {

        if (mInited) {
            Logger.e(LOG_INIT_TAG, "ysdk had init");
            return;

        }

        if (null == this.mActivity) {
            Logger.e("YSDK_DOCTOR", "YSDK init : activity is null");
            return;
        }

        // Stored before initSdk runs, so isAutoLoginByYSDK already returns the caller's choice
        // during it.
        this.autoLoginByYSDK = isAutoLoginByYSDK;

        initSdk(mActivity);

        // This startTime only times the tip display for the init log.
        long startTime = System.currentTimeMillis();
        TaskManager.getInstance().addTask(new UserDurationTask());
        if (isDebug()) {
            UserTips.showTestVersionInfo();
        }
        UserTips.showYSDKInit();
        printInitLog("UserTips : " + (System.currentTimeMillis() - startTime));


        mAntiAddictionSwitch = Config.isSwitchEnabled(
                "YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;

        if (isAutoLoginByYSDK) {
            UserApi.getInstance().loginWithLocalRecord(true);
        }

        Log.d(LOG_TAG, "onCreate end");

    }

    /**
     * Runs for each activity creation. It always replaces mActivity, but the config reads below
     * run only on the first call. Needs mApplicationContext already set, because the debuggable
     * flag is read from it.
     */
    public void onCreate(Activity activity) {
        Logger.d("YSDK_DOCTOR", "onCreate start");

        // 全局Activity持有者
        mActivity = activity;
        Logger.d(LOG_TAG, activity.toString());

        // 预初始化仅执行一次
        if (!preInit) {
            // 读取配置文件
            Config.init();

            // 是否host debug模式
            mIsHostDebugMode =
                    (mApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            // 读取配置
            mQQAppId = Config.readConfig(KEY_QQ_APPID, "");
            mWXAppId = Config.readConfig("WX_APP_ID", "");
            mOfferId = Config.readConfig("OFFER_ID", "");
            // 需要展示Icon的主界面
            iconGameMainActivity = Config.readConfig("YSDK_ICON_GAME_ACTIVITY", "");

            // Runs after Config.init, so the YSDK_URL fallback in getDomain and the YSDK_DEBUG
            // switch can both be read.
            setTestAndDebug();

            Logger.d(LOG_TAG, "YSDK Version:" + getVersion());
            Logger.d(LOG_TAG, "YSDK TAG:" + getTag());
            Logger.d(LOG_TAG, "YSDK SO:" + NativeLibrary.getName());
            preInit = true;
        }
    }

    /**
     * ysdk初始化
     */
    private synchronized void initSdk(Activity activity) {
        Logger.d("YSDK_DOCTOR", "initSDK");
        long startTime, endTime, startTime1;

        // Filled only by the puts below, all of which happen before the report runnable is
        // started, and then read inside that runnable.
        Map<String, String> map = new HashMap<String, String>();

        startTime = System.currentTimeMillis();
        sInitStartTime = startTime;

        // 初始化日志
        initLogger(mApplicationContext);
        endTime = System.currentTimeMillis();
        // startTime1 marks the start of the next step, while startTime keeps the start of the
        // whole run.
        startTime1 = endTime;
        map.put("init_time_" + STAT_INIT_TIME_HOT, String.valueOf(endTime - startTime));

        printInitLog("STAT_INIT_TIME_HOT: " + String.valueOf(endTime - startTime));

        endTime = System.currentTimeMillis();
        map.put("init_time_" + STAT_INIT_TIME_CONFIG, String.valueOf(endTime - startTime1));
        printInitLog("STAT_INIT_TIME_CONFIG: " + (endTime - startTime1));
        startTime1 = endTime;

        // game信息初始化
        YSDKGame.getInstance().init(activity);
        endTime = System.currentTimeMillis();
        map.put("init_time_" + STAT_INIT_TIME_SERVER_GAME, String.valueOf(endTime - startTime1));
        printInitLog("STAT_INIT_TIME_SERVER_GAME: " + (endTime - startTime1));
        startTime1 = endTime;

        endTime = System.currentTimeMillis();
        map.put("init_time_" + STAT_INIT_TIME_PERMISSION, String.valueOf(endTime - startTime1));
        printInitLog("STAT_INIT_TIME_PERMISSION: " + (endTime - startTime1));
        startTime1 = endTime;

        // 模块管理器初始化
        ModuleManager.getInstance().init();
        endTime = System.currentTimeMillis();
        printInitLog("模块管理初始化: " + (endTime - startTime1));

        // 各模块配置检查
        ModuleManager.getInstance().checkModuleConfig();
        // startTime1 is set to the end of ModuleManager.init, so init_time_5 covers only
        // checkModuleConfig. For example, init ending at t=100 and the check ending at t=130 gives
        // 30.
        startTime1 = endTime;
        endTime = System.currentTimeMillis();
        map.put("init_time_" + STAT_INIT_TIME_MODULE, String.valueOf(endTime - startTime1));
        printInitLog("各模块配置检查: " + (endTime - startTime1));
        startTime1 = endTime;

        CloudSettingApiImpl.getInstance().pullCloudSettings(0);
        // From here on, setSensitivePermissionStatus forwards its value to DeviceUtils and
        // StatApi, which the next step relies on.
        mInited = true;

        // 设置权限状态
        if (mIsSensitivePermissionOpen) {
            setSensitivePermissionStatus(true);
        }

        // 同步上报所有delay的事件, 注意:此逻辑必须安排在StatApi.getInstance().switchBeaconStrategy(true)执行后
        DelayReportManager.getInstance().report();

        endTime = System.currentTimeMillis();
        map.put("init_time_" + STAT_INIT_TIME_CLOUD, String.valueOf(endTime - startTime1));
        printInitLog("STAT_INIT_TIME_CLOUD: " + (endTime - startTime1));
        // The total uses sInitStartTime, so it spans everything from logger setup to here,
        // including the cloud step.
        map.put("init_time_" + STAT_INIT_TIME_ALL, String.valueOf(System.currentTimeMillis() - sInitStartTime));

        startTime1 = endTime;

        // The init event is sent off the calling thread. It reads the login record when it runs
        // and uses the map captured from this method.
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {

                UserLoginRet ret = UserApi.getInstance().getLoginRecord();
                StatHelper.reportApiEventWithDeviceInfo("YSDK_System_Init", 0, ret.msg,
                        ret.platform, ret.open_id, map, sInitStartTime, true);
            }
        });
        endTime = System.currentTimeMillis();
        printInitLog("data upload: " + (endTime - startTime1));
        startTime1 = endTime;
        // The returned value is discarded here; the call is only timed for the init log.
        DeviceUtils.getOAID();
        endTime = System.currentTimeMillis();
        printInitLog("getOAID: " + (endTime - startTime1));
        startTime1 = endTime;
        ADManager.getInstance().initAD();
        endTime = System.currentTimeMillis();
        printInitLog("ADManager: " + (endTime - startTime1));

        reportHotfixEvent();

        // 初始化TBS x5内核
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {

                    HashMap<String, Object> map = new HashMap<>();
                    // The settings map is applied through initTbsSettings before initX5Environment
                    // is called.
                    map.put("use_private_classloader", true);
                    QbSdk.initTbsSettings(map);
                    QbSdk.initX5Environment(YSDKSystem.getInstance().getActivity(),
                            new QbSdk.PreInitCallback() {

                                @Override
                                public void onCoreInitFinished() {

                                }

                                @Override
                                public void onViewInitFinished(boolean isX5Core) {
                                    Logger.d("YSDK_DOCTOR", "TBS X% init end");
                                    // Web view preloading starts only after TBS reports view setup
                                    // finished, whatever core was chosen, since isX5Core is not
                                    // checked.
                                    YSDKWebBrowserManager.initPreLoadSW();
                                }
                            });
                    Logger.d("YSDK_DOCTOR", "TBS X5 init");
                } catch (Exception ex) {
                    Logger.d("TBS init err");
                }
            }
        });

        //加载InnerSDK-SCFP
        HadesApi.startSCFPSDK();

    }

    // 上报已加载的插件版本
    private void reportHotfixEvent() {

        String ver = String.valueOf(PluginManager.getInstance().getLoadedPluginVersion());
        String ext = "ext";

        Logger.d("YSDK_PLUGIN" , "reportHotfixEvent ver = " + ver + " , ext = " + ext);
        Map<String, String> param = new HashMap<>();

        param.put("plugin_version", ver);
        param.put("plugin_ext", ext);
        StatHelper.reportApiEventWithDeviceInfo("YSDK_Plugin_Report", 0, "report hotfix msg", param);
    }

    /**
     * Ignored before init. Records the pause time in seconds for getPauseTime, then forwards the
     * pause to user, icon and web browser handling in that order.
     */
    public void onPause(Activity activity) {
        if (!mInited) {
            return;
        }
        Logger.d("YSDK_DOCTOR", "onPause:" + activity.toString());
        mPauseTime = System.currentTimeMillis() / 1000;
        UserApi.getInstance().onPause(activity);
        IconApiImpl.getInstance().onPause(activity);
        YSDKWebBrowserManager.onPause();
    }

    /**
     * The activity is stored before the init check, so an activity resumed before init still
     * becomes the one initSdk and getActivity use.
     */
    public void onResume(Activity activity) {
        // 全局Activity持有者,确保mActivity最新
        mActivity = activity;
        if (!mInited) {
            return;
        }
        Logger.d("YSDK_DOCTOR", "onResume:" + activity.toString());

        UserApi.getInstance().onResume(activity);
        IconApiImpl.getInstance().onResume(activity);
        YSDKWebBrowserManager.onResume();
    }

    /**
     * Only icon handling is told about the destruction; mActivity is not cleared here.
     */
    public void onDestroy(Activity activity) {

        if (!mInited) {
            return;
        }
        Logger.d("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
        IconApiImpl.getInstance().onDestroy(activity);
    }

    /**
     * Gives the share module first claim on the intent: only when checkWXCallBack returns false is
     * the intent passed to the user module. Ignored before init.
     */
    public void handleIntent(Intent intent) {
        if (!mInited) {
            return;
        }
        Logger.d("YSDK_DOCTOR", "handleIntent");
        if (!ShareApiImpl.getInstance().checkWXCallBack(intent)) {
            Logger.d("YSDK_LOGIN_CORE", "handleIntent " + (intent == null));
            UserApi.getInstance().handleIntent(intent);
        } else {
            Logger.d("YSDK_LOGIN_CORE", "handleIntent wx share");
        }
    }

    /**
     * Only logs; the result is not forwarded to any module.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("YSDK_DOCTOR", "onActivityResult");
    }

    public String getVersion() {
        return YSDK_VERSION;
    }

    public String getTag() {
        return YSDKSystem.YSDK_TAG;
    }

    public boolean isDev() {
        return mIsDev;
    }

    public boolean isDebug() {
        return mIsDdebug;
    }

    public boolean isHostDebugMode() {
        return mIsHostDebugMode;
    }

    /**
     * Runs from onCreate's one-time block. Only a test domain turns on dev mode, prints all config
     * and shows the domain tip; debug then comes from the YSDK_DEBUG switch unless it is already
     * set.
     */
    private void setTestAndDebug() {
        // 内网版本 测试+debug
        String domain = getDomain();
        if (YSDKSystem.getInstance().isTestAndDebug()) {
            Config.printAllConfig();
            mIsDev = true;

            // 根据域名提示正式/预发布
            UserTips.showTestDomainInfo(domain);
            if (!mIsDdebug) {
                mIsDdebug = Config.isSwitchEnabled("YSDK_DEBUG", false);
            }
        }
    }

    /**
     * True when the domain contains "test" anywhere; an empty domain gives false.
     */
    public boolean isTestAndDebug() {
        String domain = getDomain();
        return !TextUtils.isEmpty(domain) && domain.contains("test");
    }

    /**
     * Performs the same cloud pull as initSdk, with the same 0 argument, and can be called again
     * later.
     */
    public void sendConfigRequest() {
        CloudSettingApiImpl.getInstance().pullCloudSettings(0);
    }

    /**
     * 获取系统自带，初始化好的工作线程
     *
     */
    public Looper getLooper(int type) {
        return YSDKThreadManager.getInstance().getLooper(type);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Prefers the plugin's own context when the plugin-aware init supplied one. Otherwise it falls
     * back to the application context, which may still be null.
     */
    public Context getPluginContext() {
        if (mPluginInfo != null && mPluginInfo.mPluginContext != null) {
            return mPluginInfo.mPluginContext;
        }
        return getApplicationContext();
    }

    /**
     * 获取游戏的渠道ID
     *
     */
    public String getChannelId() {
        return YSDKGame.getInstance().getChannelId();
    }

    public boolean isDefauleChannel(String channelID) {
        return YSDKGame.getInstance().isDefaultChannel(channelID);
    }

    /**
     * 获取游戏的版本号
     *
     */
    public int getGameVersionCode() {
        return YSDKGame.getInstance().getGameVersionCode();
    }

    public String getGameVersionName() {
        return YSDKGame.getInstance().getGameVersionName();
    }

    public EnumScreenDir getGameScreenDir() {
        return YSDKGame.getInstance().getGameScreenDir();
    }

    /**
     * get offerID
     *
     */
    public String getOfferId() {
        return mOfferId;
    }

    /**
     * The result is cached once it is non-empty. A value saved in app preferences under
     * key_debug_http_domain is kept only if it equals one of the two accepted domains; any other
     * value is replaced by YSDK_URL from Config. An empty result is worked out again on the next
     * call.
     */
    public String getDomain() {
        if (!TextUtils.isEmpty(mHttpDomain)) {
            return mHttpDomain;
        }
        Object debugHttpDomain = AppSharePreferenceMgr.get("key_debug_http_domain", "");
        if (debugHttpDomain instanceof String) {
            mHttpDomain = (String) debugHttpDomain;
        }

        // 只接受正式/测试域名，否则读取配置
        if (!mHttpDomain.equals("https://ysdk.qq.com")
                && !mHttpDomain.equals("https://ysdktest.qq.com")) {
            mHttpDomain = Config.readConfig("YSDK_URL", "");
        }

        return mHttpDomain;
    }

    /**
     * 防沉迷开关状态
     *
     */
    public int getAntiAddictionSwitch() {
        return mAntiAddictionSwitch;
    }

    /**
     * 最近一次切到后台的时间
     *
     */
    public long getPauseTime() {
        return mPauseTime;
    }

    public String getQQAppId() {
        return mQQAppId;
    }

    public String getWXAppId() {
        return mWXAppId;
    }

    /**
     * 是否安装某个平台
     *
     */
    public boolean isPlatformInstalled(ePlatform platform) {
        Context context = getApplicationContext();
        if (context == null) {
            return false;
        }

        if (platform == ePlatform.WX) {
            return PackageUtils.isInstalledApp(context, "com.tencent.mm");
        } else if (platform == ePlatform.QQ) {
            return PackageUtils.isInstalledApp(context, "com.tencent.mobileqq");
        } else if (platform == ePlatform.MyApp) {
            return PackageUtils.isInstalledApp(context, "com.tencent.android.qqdownloader");
        }
        return false;

    }

    /**
     * 获取包名
     *
     */
    public String getAppPkgName() {
        if (TextUtils.isEmpty(mAppPkgName)) {
            return getInstance().getApplicationContext().getPackageName();
        } else {
            return mAppPkgName;
        }

    }

    /**
     * 获取平台应用的版本名
     *
     */
    public String getPlatformAppVersion(ePlatform platform) {

        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }

        if (platform == ePlatform.WX) {
            return PackageUtils.getAppVersionName(context, "com.tencent.mm");
        } else if (platform == ePlatform.QQ) {
            return PackageUtils.getAppVersionName(context, "com.tencent.mobileqq");
        } else if (platform == ePlatform.MyApp) {
            return PackageUtils.getAppVersionName(context, "com.tencent.android.qqdownloader");
        }
        return "";
    }

    /**
     * 打印初始化日志
     */
    private void printInitLog(String message) {
        if (isDebug()) {
            Logger.d(LOG_INIT_TAG, message);
        }
    }

    /**
     * 初始化日志
     */
    private void initLogger(Context ctx) {
        String logLevel = readConfigFromFile(YSDK_CONFIG_FILE, KEY_LOG_LEVEL,
                String.valueOf(1));
        String qqAppId = readConfigFromFile(YSDK_CONFIG_FILE, KEY_QQ_APPID, "");
        Logger.init(ctx, qqAppId, logLevel);
    }

    /**
     * 从assets中的配置文件读取配置，仅在没有上下文时返回默认值
     */
    private String readConfigFromFile(String fileName, String key, String defaultValue) {


        if (getApplicationContext() == null) {
            Logger.e("YSDK", "readConfigFromFile context is null");
            return defaultValue;
        }

        InputStream inputStream = null;
        try {
            inputStream = getApplicationContext().getResources().getAssets().open(fileName);

            Properties property = new Properties();
            property.load(inputStream);

            // Because of the empty-string fallback the null check always passes, so a missing key
            // goes to the "no key" log branch.
            String result = property.getProperty(key, "");
            if (result != null) {
                if (result.length() == 0) {
                    Logger.d(LOG_TAG, "no key: " + key);
                } else {
                    return result.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 需要由主项目设置当前项目的mainActivity类名
     *
     * @param mainActivity
     */
    public void setMainActivity(String mainActivity) {

        Logger.d(LOG_TAG, "mainActivity " + mMainActivityClzName);
        if (TextUtils.isEmpty(mainActivity)) {
            Logger.e(LOG_TAG, "setMainActivity null");
        }
        mMainActivityClzName = mainActivity;
    }

    public String getMainActivityClzName() {
        return mMainActivityClzName;
    }

    /**
     * Applies the floating view rule to the current activity, so it also returns true when neither
     * the icon activity nor the main activity is configured.
     */
    public boolean checkCurActivityIsMain() {
        if (null == mActivity) {
            return false;
        }

        return checkCanShowFloatingViewInThisActivity(mActivity);
    }

    /**
     * Compares the fully qualified class name, unlike the cloud icon setting, which is compared
     * with the simple name.
     */
    public boolean checkActivityIsMain(Activity activity) {

        if (null == activity || TextUtils.isEmpty(mMainActivityClzName)) {
            return false;
        }

        return activity.getClass().getName().equals(mMainActivityClzName);
    }

    /**
     * 云端下发的需要展示Icon的Activity名  以及初始化时候外部填入的主界面类名
     *
     * @param activity
     * @return
     */
    public boolean checkCanShowFloatingViewInThisActivity(Activity activity) {
        if (TextUtils.isEmpty(iconGameMainActivity)
                && TextUtils.isEmpty(mMainActivityClzName)) {
            // 如果都没有配置，都允许
            return true;
        }

        if (null == activity) {
            return false;
        }

        boolean isMatchCloudConfig = iconGameMainActivity.equals(activity.getClass()
                .getSimpleName()); // 是否匹配云端下发
        if (isMatchCloudConfig) {
            return true;
        } else {
            return checkActivityIsMain(activity); // 是否匹配配置文件
        }
    }

    public boolean isInit() {
        return mInited;
    }

    /**
     * 设置权限开关状态
     *
     */
    public void setSensitivePermissionStatus(boolean open) {
        mIsSensitivePermissionOpen = open;
        if (mInited) {
            DeviceUtils.setSensitivePermissionSwitchStatus(open);
            StatApi.getInstance().switchBeaconStrategy(open);
        }
    }

    /**
     * Before init, or with a non-test domain, any non-empty name is accepted. After init in a test
     * environment, the name must resolve through PackageManager to an activity in this package;
     * otherwise the lookup error is logged and false is returned.
     */
    public boolean checkIsMainActivityValid() {

        if (TextUtils.isEmpty(mMainActivityClzName)) {
            return false;
        }

        if (!YSDKSystem.getInstance().isInit()) {
            return true;
        }

        if (!YSDKSystem.getInstance().isTestAndDebug()) {
            return true;
        }

        try {
            ActivityInfo activityInfo =
                    mApplicationContext.getPackageManager().getActivityInfo(
                            new ComponentName(mApplicationContext.getPackageName(),
                                    mMainActivityClzName), 0);
            Logger.d(LOG_TAG,
                    "activityInfo = " + activityInfo.packageName + " , " + activityInfo.name);
            return true;
        } catch (Exception e) {
            Logger.e(LOG_TAG, e);
        }

        return false;
    }

    /**
     * 检查免登录Activity
     */
    public void checkFreeLoginActivity() {

        if (isCheckFreeLoginActivityConfig) {
            return;
        }

        isCheckFreeLoginActivityConfig = true;

        try {
            String schemePrefix =
                    String.format(CLOUD_GAME_SCHEME_PREFIX + "%1$s://",
                            mApplicationContext.getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemePrefix));
            intent.setPackage(mApplicationContext.getPackageName());
            List<ResolveInfo> resolveInfos =
                    mApplicationContext.getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);

            Logger.d(LOG_TAG, "hostDebug " + isHostDebugMode());
            Logger.d(LOG_TAG, "freeLogin scheme = " + schemePrefix);
            // No matching activity means the manifest lacks the free-login activity; the config
            // error is printed and the test-environment flag is passed along.
            if (resolveInfos == null || resolveInfos.isEmpty()) {
                BaseModuleSelfCheck.printConfigErrorInfo(
                        "需要参照YSDKDEMO在在manifest上配置" + FreeLoginInfoActivity.class.getName(),
                        YSDKSystem.getInstance().isTestAndDebug());
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, "checkFreeLoginActivity fail " + e.getLocalizedMessage());
        }

    }


    public boolean isAutoLoginByYSDK() {
        return autoLoginByYSDK;
    }

    /**
     * Loads a native library by absolute path from the app's native library directory. Errors from
     * System.load, such as UnsatisfiedLinkError, reach the caller.
     */
    public void loadPluginSo(String soName) throws Error {
        String soPath = getApplicationContext().getApplicationInfo().nativeLibraryDir
                + File.separator + soName;

        Logger.d(LOG_TAG , "soPath = " + soPath);
        System.load(soPath);
    }

    /**
     * Drops the singleton so the next getInstance creates a new object; existing references keep
     * the old object and its state.
     */
    public void tearDown(){
        instance = null;
    }
}
