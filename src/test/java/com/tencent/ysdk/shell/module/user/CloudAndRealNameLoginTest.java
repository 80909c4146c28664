/*
 * Tests two login paths beyond the plain sign-in: a cloud-game link handled by
 * FreeLoginInfoActivity, and real-name rules from the backend that route a QQ login through the
 * anti-addiction module. The link test checks what FreeLoginUserApiImpl keeps from the loginInfo
 * query parameter, that a later WX login uses the cloud user and token, and that mode 5 channel 0
 * info ends as a QQ login saved in the QQ table. The rules test then turns the anti-addiction
 * switch off through Config and rebuilds the modules to show the same rules no longer apply.
 */
package com.tencent.ysdk.shell.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionInterface;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;
import com.tencent.ysdk.shell.module.user.impl.qq.db.QQUserTableModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.YsdkUserBackend;

public class CloudAndRealNameLoginTest extends UserTestBase {

    @Test
    public void cloudLinkLogsInThroughTheFreeLoginModule() throws Exception {
        start();
        // base64 of {"yyb_extra":{"guid":"g42","yybPluginVersion":3}}, its "==" written as 0x3D
        String data = "eyJ5eWJfZXh0cmEiOnsiZ3VpZCI6Imc0MiIsInl5YlBsdWdpblZlcnNpb24iOjN9fQ0x3D0x3D";
        String info = "{\"cloudUserID\":\"cg_user\",\"cloudToken\":\"cloudgame_t1\",\"isAutoLogin\":\"1\","
                + "\"loginPlatform\":\"2\",\"offerid\":\"1450\",\"data\":\"" + data + "\"}";
        // The scheme is tencentysdk plus the package name, with the JSON URI-encoded in loginInfo;
        // setup runs the activity, after which the free-login module holds that exact string.
        Robolectric.buildActivity(FreeLoginInfoActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tencentysdk" + activity.getPackageName() + "://?loginInfo=" + Uri.encode(info)))).setup();
        FreeLoginUserApiImpl cloud = FreeLoginUserApiImpl.getInstance();
        assertEquals(info, cloud.getLoginInfo());
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // Right after the link, the record lookup reports flag 1005; the info counts as valid for
        // auto login but not for the Guest platform.
        assertEquals(1005, record.flag);
        assertTrue(cloud.isFreeAutoLoginValid());
        assertFalse(cloud.isLoginInfoVaild(ePlatform.Guest.val()));
        assertEquals("1450", cloud.getOfferId());
        assertEquals("g42", cloud.getGuid());
        assertEquals(3, cloud.getYYBPluginVersion());
        // data that is not Base64 is skipped, the rest of the link is kept
        String bad = "{\"cloudUserID\":\"cg_user\",\"cloudToken\":\"cloudgame_t1\",\"isAutoLogin\":\"1\","
                + "\"loginPlatform\":\"2\",\"data\":\"not base64!\"}";
        // A second link replaces the first; its data field not being Base64 does not stop the rest
        // of the info being stored and used.
        Robolectric.buildActivity(FreeLoginInfoActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tencentysdk" + activity.getPackageName() + "://?loginInfo=" + Uri.encode(bad)))).setup();
        assertEquals(bad, cloud.getLoginInfo());
        assertTrue(cloud.isFreeAutoLoginValid());

        // With cloud info held, a WX login is served from it: open_id is cloudUserID, token type 3
        // is cloudToken, and the record then reports platform 2.
        YSDKApi.login(ePlatform.WX);
        UserLoginRet wx = nextLogin();
        assertEquals(0, wx.flag);
        assertEquals(2, wx.platform);
        assertEquals("cg_user", wx.open_id);
        assertEquals("cloudgame_t1", wx.getTokenByType(3).value);
        assertEquals(2, YSDKApi.getLoginRecord(record));
        assertEquals("cloudgame_t1", record.getAccessToken());

        // Mode 5, channel 0: the cloud tokens are a QQ login, finished by the QQ module.
        JSONObject qq = signIn("1106000001");
        cloud.setLoginInfo("{\"cloudUserID\":\"" + qq.getString("openid") + "\",\"cloudToken\":\""
                + qq.getString("access_token") + "\",\"cloudPayToken\":\"" + qq.getString("pay_token")
                + "\",\"loginMode\":5,\"loginChannel\":0}");
        // The login fed from cloud info must still be saved by the QQ module, so the last row in
        // the QQ user table is checked for the same open id.
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet viaQQ = nextLogin();
        assertEquals(0, viaQQ.flag);
        assertEquals(1, viaQQ.platform);
        assertEquals(qq.getString("access_token"), viaQQ.getAccessToken());
        assertEquals(qq.getString("openid"), QQUserTableModel.readLastUserLoginRet().open_id);
    }

    /**
     * Filled from the listener's callback; a copy-on-write list, so the test thread can read
     * entries added by callbacks on other threads.
     */
    private final List<AntiAddictRet> limits = new CopyOnWriteArrayList<>();

    private void listenAntiAddiction() {
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                limits.add(ret);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
            }
        });
    }

    private static String rules(String ruleFamily, int visitorSwitch) {
        // Builds the backend's login-rules JSON: one type 1 instruction carrying ruleFamily, plus
        // the given visitor switch with visitorLoginState 0.
        return "{\"judgeLoginData\":{\"ret\":0,\"traceId\":\"t1\",\"instructions\":[{\"type\":1,\"title\":\"提示\","
                + "\"content\":\"请注意休息\",\"url\":\"http://127.0.0.1:18765/realname\",\"ruleFamily\":\""
                + ruleFamily + "\",\"ruleName\":\"r1\"}]},\"visitorLoginData\":{\"visitorSwitch\":" + visitorSwitch
                + ",\"visitorLoginState\":0}}";
    }

    @Test
    public void realNameRulesFinishTheQQLoginThroughAntiAddiction() throws Exception {
        start();
        listenAntiAddiction();
        YSDKApi.login(ePlatform.QQ);
        String openId = nextLogin().open_id;

        // Rules are keyed by open id, so they apply from the second login on; with family xg_smrz
        // that login ends with flag 3103 instead of success.
        YsdkUserBackend.LOGIN_RULES.put(openId, rules("xg_smrz", 0));
        YSDKApi.login(ePlatform.QQ);
        assertEquals(3103, nextLogin().flag);
        // the real-name window closes: a real-name login follows
        ((AntiAddictionInterface) ModuleManager.getInstance().getModuleByName("antiAddiction")).visitorLogin();
        assertEquals(3101, nextLogin().flag);

        // With the switch written false into Config's shared properties and the modules rebuilt,
        // the same rules are ignored: the login succeeds and no limit notice reaches the listener.
        config("YSDK_ANTIADDICTION_SWITCH", "false");
        rebuild();
        listenAntiAddiction();
        YSDKApi.login(ePlatform.QQ);
        assertEquals(0, nextLogin().flag);
        assertEquals(0, limits.size());
    }
}
