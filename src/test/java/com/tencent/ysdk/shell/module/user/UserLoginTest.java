/*
 * Tests QQ and WX login through YSDKApi against the user backend on the loopback server: results
 * that reach the game listener, the stored record across rebuilds, token expiry thresholds, wakeup
 * intents and QQ user info queries. Every test calls start first, then reads results in arrival
 * order through nextLogin and nextRelation, which idle the main looper until the next callback
 * comes. rebuild recreates the modules from stored data as after a restart, and signIn gets tokens
 * for a second account by using another app id.
 */
package com.tencent.ysdk.shell.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserApi;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserLoginRet;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserModule;
import com.tencent.ysdk.shell.module.user.impl.qq.db.QQUserTableModel;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.YsdkUserBackend;

public class UserLoginTest extends UserTestBase {

    /**
     * Builds the extras of a QQ sign-in result as onActivityResult receives them, with openid ABC
     * and expires_in 7776000; pay_token is added only when asked, so its absence can be tested.
     */
    private static Intent signInPage(String accessToken, boolean withPayToken) {
        Intent data = new Intent().putExtra("openid", "ABC").putExtra("access_token", accessToken)
                .putExtra("expires_in", "7776000").putExtra("pf", "pf").putExtra("pfkey", "pfkey");
        return withPayToken ? data.putExtra("pay_token", "ptk") : data;
    }

    @Test
    public void qqLoginIsStoredUntilLogout() throws Exception {
        start();
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet ret = nextLogin();
        assertEquals(0, ret.flag);
        assertEquals(1, ret.platform);
        assertEquals(ret.getTokenByType(1).value, ret.getAccessToken());
        // A QQ login carries two non-empty tokens: type 1, which getAccessToken returns, and type
        // 2.
        assertTrue(ret.getAccessToken().length() > 0 && ret.getTokenByType(2).value.length() > 0);

        rebuild();
        UserLoginRet record = new UserLoginRet();
        // After rebuild the record is read from storage; getLoginRecord returns the same value as
        // the login's platform, 1 here and 2 in the WX test.
        assertEquals(1, YSDKApi.getLoginRecord(record));
        assertEquals(0, record.flag);
        assertEquals(ret.open_id, record.open_id);
        assertEquals(ret.getPayToken(), record.getPayToken());

        YSDKApi.logout();
        YSDKApi.getLoginRecord(record);
        // Logout clears the record: ret becomes 1 and open_id empty.
        assertEquals(1, record.ret);
        assertEquals("", record.open_id);
    }

    @Test
    public void qqLoginErrorsReachTheListenerWithTheirFlags() throws Exception {
        start();
        // Each call feeds a sign-in result straight into onActivityResult: a cancel gives 1001, a
        // token the backend rejects gives 100105 with errorCode 100101, an empty token under
        // request code 10102 gives 101000, and a missing pay token gives 101003.
        YSDKApi.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        assertEquals(1001, nextLogin().flag);
        YSDKApi.onActivityResult(11101, Activity.RESULT_OK, signInPage("1xforged", true));
        UserLoginRet rejected = nextLogin();
        assertEquals(100105, rejected.flag);
        assertEquals(100101, rejected.errorCode);
        YSDKApi.onActivityResult(10102, Activity.RESULT_OK, signInPage("", true));
        assertEquals(101000, nextLogin().flag);
        YSDKApi.onActivityResult(11101, Activity.RESULT_OK, signInPage("1xforged", false));
        assertEquals(101003, nextLogin().flag);

        // With the QQ app id emptied by reflection and the modules rebuilt, the next QQ login
        // reports 1005.
        setField(YSDKSystem.getInstance(), "mQQAppId", "");
        rebuild();
        YSDKApi.login(ePlatform.QQ);
        assertEquals(1005, nextLogin().flag);
    }

    @Test
    public void localRecordLoginAndTokenExpiryRules() throws Exception {
        start();
        // With nothing stored the local-record login reports 3100; after a QQ login the same call
        // succeeds with login type 1 and that open id.
        UserApi.getInstance().loginWithLocalRecord(false);
        assertEquals(3100, nextLogin().flag);
        YSDKApi.login(ePlatform.QQ);
        String openId = nextLogin().open_id;
        UserApi.getInstance().loginWithLocalRecord(false);
        UserLoginRet local = nextLogin();
        assertEquals(0, local.flag);
        assertEquals(1, local.getLoginType());
        assertEquals(openId, local.open_id);

        // Expiries are seconds since the epoch. Trace: an access token 86000 s ahead gives 101001
        // and 87000 s passes; then a pay token 43000 s ahead gives 101002 and 44000 s gives 0, so
        // each threshold lies between the two values tried.
        long now = System.currentTimeMillis() / 1000;
        QQUserLoginRet stored = QQUserTableModel.readLastUserLoginRet();
        stored.access_token_expire = now + 86000;
        QQUserTableModel.saveUserLoginRet(stored);
        rebuild();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(101001, record.flag);
        stored.access_token_expire = now + 87000;
        stored.pay_token_expire = now + 43000;
        QQUserTableModel.saveUserLoginRet(stored);
        rebuild();
        YSDKApi.getLoginRecord(record);
        assertEquals(101002, record.flag);
        stored.pay_token_expire = now + 44000;
        QQUserTableModel.saveUserLoginRet(stored);
        rebuild();
        YSDKApi.getLoginRecord(record);
        assertEquals(0, record.flag);
    }

    @Test
    public void qqWakeupNotifiesThenLogsInWithTheLaunchRecord() throws Exception {
        start();
        // A plain launcher intent carries no account, so no wakeup is reported, which the empty
        // list after the login confirms.
        YSDKApi.handleIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet me = nextLogin();
        assertTrue(wakeups.isEmpty());

        // A qq_m wakeup for the logged-in account gives flag 3302 with the tokens in ext_info,
        // followed by a successful login from the launch data.
        YSDKApi.handleIntent(new Intent().putExtra("platformId", "qq_m").putExtra("openid", me.open_id)
                .putExtra("atoken", me.getAccessToken()).putExtra("ptoken", me.getPayToken()));
        WakeupRet wakeup = wakeups.get(0);
        assertEquals(3302, wakeup.flag);
        assertEquals(me.open_id, wakeup.open_id);
        assertTrue(wakeup.ext_info.toString().contains("atoken=" + me.getAccessToken()));
        UserLoginRet launched = nextLogin();
        assertEquals(0, launched.flag);
        assertEquals(me.open_id, launched.open_id);

        // A wakeup for another account, sent with current_uin, is not 3302; the listener logs out
        // and the next login is that account.
        JSONObject other = signIn("another_app");
        YSDKApi.handleIntent(new Intent().putExtra("current_uin", other.getString("openid"))
                .putExtra("atoken", other.getString("access_token")).putExtra("ptoken", other.getString("pay_token")));
        assertNotEquals(3302, wakeups.get(1).flag);
        assertEquals(other.getString("openid"), nextLogin().open_id);
    }

    @Test
    public void wakeupAccountKeptByTheGameIsTheRecordAfterRestart() throws Exception {
        start();
        // With keepSessionOnWakeup set the listener does not log out, and the switched-to account
        // is the record that survives rebuild.
        keepSessionOnWakeup = true;
        YSDKApi.login(ePlatform.QQ);
        nextLogin();
        JSONObject other = signIn("another_app");
        YSDKApi.handleIntent(new Intent().putExtra("platformId", "qq_m").putExtra("openid", other.getString("openid"))
                .putExtra("atoken", other.getString("access_token")).putExtra("ptoken", other.getString("pay_token")));
        assertEquals(other.getString("openid"), nextLogin().open_id);

        rebuild();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(other.getString("openid"), record.open_id);
    }

    @Test
    public void qqUserInfoFromServerCacheOrFlags() throws Exception {
        start();
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet me = nextLogin();
        QQUserModule qq = (QQUserModule) ModuleManager.getInstance().getModuleByName("user_qq");
        // The first query is answered from the backend's profile; with the profile removed the
        // query reports 3201, and the profile is then put back.
        qq.queryUserInfo(null);
        UserRelationRet info = nextRelation();
        assertEquals(0, info.flag);
        String nick = info.persons.get(0).nickName;
        assertEquals(me.open_id, info.persons.get(0).openId);

        YsdkUserBackend.PROFILES.remove(me.open_id);
        qq.queryUserInfo(null);
        assertEquals(3201, nextRelation().flag);
        YsdkUserBackend.PROFILES.put(me.open_id, nick);

        QQUserLoginRet forged = new QQUserLoginRet();
        forged.open_id = me.open_id;
        forged.access_token = "1xforged";
        forged.access_token_expire = forged.pay_token_expire = System.currentTimeMillis() / 1000 + 86400 * 5;
        // A cloud record whose token the backend rejects fails with 100105, yet the earlier user
        // info stays cached, so the next query still gives the known nickname.
        QQUserApi.getInstance().loginWithCloudRecord(forged);
        assertEquals(100105, nextLogin().flag);
        qq.queryUserInfo(null);
        UserRelationRet cached = nextRelation();
        assertEquals(0, cached.flag);
        assertEquals(nick, cached.persons.get(0).nickName);

        YSDKApi.logout();
        qq.queryUserInfo(null);
        // After logout there is no user, and the query reports 3100.
        assertEquals(3100, nextRelation().flag);
    }

    /**
     * Index of the next unread relation result, kept per test instance as taken is for logins.
     */
    private int relationsTaken;

    private UserRelationRet nextRelation() throws InterruptedException {
        await(() -> relations.size() > relationsTaken);
        return relations.get(relationsTaken++);
    }

    @Test
    public void wxLoginAndStoredRecordLoginAgain() throws Exception {
        start();
        YSDKApi.login(ePlatform.WX);
        UserLoginRet ret = nextLogin();
        assertEquals(0, ret.flag);
        assertEquals(2, ret.platform);
        assertEquals(ret.getTokenByType(3).value, ret.getAccessToken());
        assertTrue(ret.getAccessToken().length() > 0 && ret.getRefreshToken().length() > 0);
        UserLoginRet record = new UserLoginRet();
        assertEquals(2, YSDKApi.getLoginRecord(record));
        assertEquals(ret.getRefreshToken(), record.getRefreshToken());

        rebuild();
        UserApi.getInstance().loginWithLocalRecord(false);
        UserLoginRet again = nextLogin();
        assertEquals(0, again.flag);
        assertEquals(1, again.getLoginType());
        assertEquals(ret.open_id, again.open_id);
    }

    private static void setField(Object o, String name, Object value) throws Exception {
        // getDeclaredField looks only at o's own class, so the field must be declared there and
        // not inherited.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
