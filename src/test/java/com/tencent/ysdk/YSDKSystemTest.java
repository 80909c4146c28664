/*
 * Checks system start-up and platform helpers under Robolectric. YSDKApi.init() only takes effect
 * once an activity has been launched, and it runs once. After that, the app ids, anti-addiction
 * switch, four named modules, cloud settings and an init event with seven timings are present.
 * Further tests drive the system object through shared-preference debug domains, activity
 * lifecycle, incoming intents, installed packages, main-activity settings and free-login info, and
 * compare what it reports.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.impl.YSDKPlatformGenerator;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.YsdkCoreBackend;

public class YSDKSystemTest extends YSDKTestBase {

    /**
     * A first init with no activity leaves the system uninitialised with switch -1. cloudSettings
     * is set before the launch, so the settings fetched during init return the bbs url. After
     * init, the ids match the configured values, each of the four modules is registered, and the
     * init event carries init_time_1 to init_time_7.
     */
    @Test
    public void initAfterActivityStartsEverythingOnce() throws Exception {
        YSDKApi.init();
        assertFalse("init before any activity does nothing", sys().isInit());
        assertEquals(-1, sys().getAntiAddictionSwitch());

        YsdkCoreBackend.cloudSettings = "{\"bbs\":\"http://127.0.0.1:18765/bbs\"}";
        launch(GameActivity.class);
        YSDKApi.init();

        assertTrue(sys().isInit());
        assertEquals("1106000001", sys().getQQAppId());
        assertEquals("wx0a1b2c3d4e5f6071", sys().getWXAppId());
        assertEquals("1450000001", sys().getOfferId());
        assertEquals(1, sys().getAntiAddictionSwitch());
        Module qq = ModuleManager.getInstance().getModuleByName("user_qq");
        for (String name : new String[] {"user_qq", "user_wx", "user_free_login", "antiAddiction"}) {
            assertNotNull(name, ModuleManager.getInstance().getModuleByName(name));
        }
        await(() -> "http://127.0.0.1:18765/bbs".equals(CloudSettingApiImpl.getInstance().getSetting("bbs")));
        await(() -> event("YSDK_System_Init") != null);
        Map<String, String> init = event("YSDK_System_Init");
        // parseLong throws on a missing or non-numeric value, failing the test; the parsed number
        // itself is not used.
        for (int i = 1; i <= 7; i++) {
            Long.parseLong(init.get("init_time_" + i));
        }

        // Getting the same user_qq instance after another init shows the modules were not built
        // again.
        YSDKApi.init();
        assertSame("second init is ignored", qq, ModuleManager.getInstance().getModuleByName("user_qq"));
    }

    /**
     * commit() writes synchronously, so the value is in place before the activity launches.
     */
    private static void debugDomain(String domain) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ysdk_share_prefs", Context.MODE_PRIVATE)
                .edit().putString("key_debug_http_domain", domain).commit();
    }

    /**
     * The official test domain is kept as the domain and turns on both test flags, while isDebug()
     * follows YSDK_DEBUG in the config.
     */
    @Test
    public void officialTestDomainTurnsOnTestMode() {
        debugDomain("https://ysdktest.qq.com");
        launch(GameActivity.class);
        assertEquals("https://ysdktest.qq.com", sys().getDomain());
        assertTrue(sys().isTestAndDebug());
        assertTrue(sys().isDev());
        assertFalse("YSDK_DEBUG is off in ysdkconf.ini", sys().isDebug());
    }

    /**
     * Any other debug domain is ignored: the configured loopback domain is used and both test
     * flags stay off.
     */
    @Test
    public void otherDebugDomainFallsBackToConfig() {
        debugDomain("https://test.example.com");
        launch(GameActivity.class);
        assertEquals("http://127.0.0.1:18765", sys().getDomain());
        assertFalse(sys().isTestAndDebug());
        assertFalse(sys().isDev());
    }

    /**
     * getPauseTime() is in seconds. The bounds are taken just before and after pause(), so the
     * value fits even if a second boundary passes in between. Launching another activity makes it
     * the current one.
     */
    @Test
    public void lifecycleStoresPauseTimeAndCurrentActivity() {
        ActivityController<GameActivity> game = launch(GameActivity.class);
        YSDKApi.init();
        long before = System.currentTimeMillis() / 1000;
        game.pause();
        long after = System.currentTimeMillis() / 1000;
        assertTrue(sys().getPauseTime() >= before && sys().getPauseTime() <= after);
        OtherActivity other = launch(OtherActivity.class).get();
        assertSame(other, sys().getActivity());
    }

    /**
     * A _wxapi_command_type of 2 is routed as a share result: errcode -2 gives onCancel with flag
     * -2, and no errcode gives onSuccess with flag 0. A plain ACTION_MAIN intent produces nothing,
     * and one with platformId and current_uin reaches OnWakeupNotify with platform 1. The main
     * looper is drained so queued callbacks arrive before the list is compared.
     */
    @Test
    public void handleIntentGivesShareResultsToShareAndOthersToUser() throws Exception {
        launch(GameActivity.class);
        YSDKApi.init();
        final List<String> got = new ArrayList<>();
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            public void onSuccess(ShareRet ret) {
                got.add("success " + ret.flag);
            }

            public void onError(ShareRet ret) {
                got.add("error " + ret.flag);
            }

            public void onCancel(ShareRet ret) {
                got.add("cancel " + ret.flag);
            }
        });
        YSDKApi.setUserListener(new UserListener() {
            public void OnLoginNotify(UserLoginRet ret) {
            }

            public void OnRelationNotify(UserRelationRet ret) {
            }

            public void OnWakeupNotify(WakeupRet ret) {
                got.add("wakeup " + ret.platform);
            }
        });
        YSDKApi.handleIntent(new Intent().putExtra("_wxapi_command_type", 2)
                .putExtra("_wxapi_baseresp_errcode", -2));
        YSDKApi.handleIntent(new Intent().putExtra("_wxapi_command_type", 2));
        YSDKApi.handleIntent(new Intent(Intent.ACTION_MAIN));
        YSDKApi.handleIntent(new Intent().putExtra("platformId", "qq_m").putExtra("current_uin", "1001"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[cancel -2, success 0, wakeup 1]", got.toString());
    }

    /**
     * Installing a PackageInfo under the WX package name makes WX count as installed, with that
     * versionName. QQ, with nothing installed, is not found, and MyApp's version comes back empty.
     */
    @Test
    public void platformAppsAreFoundByPackage() {
        launch(GameActivity.class);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.versionName = "8.0.49";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        assertTrue(sys().isPlatformInstalled(ePlatform.WX));
        assertEquals("8.0.49", sys().getPlatformAppVersion(ePlatform.WX));
        assertFalse(sys().isPlatformInstalled(ePlatform.QQ));
        assertEquals("", sys().getPlatformAppVersion(ePlatform.MyApp));
    }

    /**
     * With no main activity set, any activity may show the floating view and the main-activity
     * setting counts as invalid. Once GameActivity's class name is set, only it may show the view,
     * and checkCurActivityIsMain() is false because OtherActivity, launched last, is current.
     */
    @Test
    public void mainActivityGatesTheFloatingView() {
        GameActivity game = launch(GameActivity.class).get();
        OtherActivity other = launch(OtherActivity.class).get();
        assertTrue("nothing configured: any activity", sys().checkCanShowFloatingViewInThisActivity(other));
        assertFalse(sys().checkIsMainActivityValid());

        sys().setMainActivity(GameActivity.class.getName());
        assertTrue(sys().checkActivityIsMain(game));
        assertTrue(sys().checkCanShowFloatingViewInThisActivity(game));
        assertFalse(sys().checkCanShowFloatingViewInThisActivity(other));
        assertFalse("other is current", sys().checkCurActivityIsMain());
        assertTrue(sys().checkIsMainActivityValid());
    }

    /**
     * With the manifest entry present, no error is logged. After the entry is removed, the system
     * is torn down and given the application context again before two checks, which together must
     * log the error exactly once.
     */
    @Test
    public void missingFreeLoginActivityIsReportedOnce() {
        launch(GameActivity.class);
        sys().checkFreeLoginActivity();
        assertEquals("manifest entry handles the scheme", 0, configErrors());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), FreeLoginInfoActivity.class));
        sys().tearDown();
        sys().setupApplicationContext(RuntimeEnvironment.getApplication());
        sys().checkFreeLoginActivity();
        sys().checkFreeLoginActivity();
        assertEquals(1, configErrors());
    }

    /**
     * Counts ERROR-level entries under the YSDK_DOCTOR tag that name FreeLoginInfoActivity.
     */
    private static int configErrors() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_DOCTOR")) {
            if (item.type == Log.ERROR && item.msg.contains(FreeLoginInfoActivity.class.getName())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Without a cloud token, WX maps to the start platform's pfStr plus "_wx". A cloud token "tk1"
     * makes QQ map to "yybcloudgame", while a token starting with "cloudgame_" gives the ordinary
     * pfStr plus "_qq".
     */
    @Test
    public void platformStrNamesCloudGamesApart() {
        assertEquals(UserApi.getInstance().getStartPlatform().pfStr() + "_wx",
                YSDKPlatformGenerator.getPlatformStr(ePlatform.WX));
        try {
            FreeLoginUserApiImpl.getInstance().setLoginInfo("{\"cloudToken\":\"tk1\"}");
            assertEquals("yybcloudgame", YSDKPlatformGenerator.getPlatformStr(ePlatform.QQ));
            FreeLoginUserApiImpl.getInstance().setLoginInfo("{\"cloudToken\":\"cloudgame_tk1\"}");
            assertEquals(UserApi.getInstance().getStartPlatform().pfStr() + "_qq",
                    YSDKPlatformGenerator.getPlatformStr(ePlatform.QQ));
        } finally {
            // Clears the login info so later tests do not see a cloud token.
            FreeLoginUserApiImpl.getInstance().setLoginInfo("");
        }
    }
}
