/*
 * Tests the SDK's default login, auth and payment callbacks: what each saves through Q1SpUtils,
 * which dialog or toast it shows and what LoginResult or AuthResult reaches the game in got. The
 * login callback reads user id, new-user and guest flags from the access token's payload, so jwt
 * builds tokens whose middle part is base64url JSON. Results are posted to the main thread, so
 * each test calls idle before checking.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.TextView;

import com.q1.sdk.callback.DefaultAuthCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.LoopbackServer;

public class DefaultCallbacksTest extends Q1TestBase {

    private static String jwt(String payload) {
        // Header "h" and signature "s" are fixed; only the URL-safe, unpadded, unwrapped base64
        // payload is parsed.
        return "h." + Base64.encodeToString(payload.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".s";
    }

    private static String message(Dialog d) {
        // The text of the SDK dialog's tv_message view.
        return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void newGuestLoginSavesHintsReportsAndReachesGame() throws Exception {
        LoopbackServer.start();
        String token = jwt("{\"userId\":\"u42\",\"newUser\":true,\"guest\":true}");
        // as the Q1 HTTP layer calls: from its own thread
        Thread worker = new Thread(() -> new DefaultLoginCallback("player1", "pw1", 2).onSuccess(new LoginEntity(token, "r1"), "ok"));
        worker.start();
        // join then idle: the callback runs on the worker, and what it posted to the main thread
        // runs in idle.
        worker.join();
        idle();
        SharedPreferences sp = Q1SpUtils.sp();
        assertEquals(token, sp.getString("q1_access_token", null));
        assertEquals("r1", sp.getString("q1_refresh_token", null));
        // The login type given to the constructor, 2, is stored with both tokens.
        assertEquals(2, sp.getInt("q1_save_login_type", -1));
        // Account and password from the constructor are saved under the account name in the
        // "account" preferences.
        assertTrue(activity.getSharedPreferences("account", 0).getString("player1", "").contains("pw1"));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // A guest login shows the visitor hint dialog.
        assertEquals(activity.getString(R.string.q1_visitor_login_hint), message(hint));
        LoginResult r = (LoginResult) got.get(0);
        assertEquals(0, r.getResult());
        assertEquals("u42", r.getUserInfo().getUserId());
        long deadline = System.currentTimeMillis() + 10000;
        // The new-user register report is sent off the main thread, so the log is polled with
        // sleeps for up to 10 seconds instead of using idle.
        while (ShadowLog.getLogsForTag("Q1SDK").stream().noneMatch(l -> l.msg.contains("\"action\":\"sdkRegister\",\"userId\":\"u42\""))) {
            assertTrue("no report answer", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    @Test
    public void unparsableTokenGivesPlainUserWithoutHint() {
        // The token has no payload part to decode, so none of its fields are read.
        new DefaultLoginCallback().onSuccess(new LoginEntity("opaque", "r"), "ok");
        idle();
        LoginResult r = (LoginResult) got.get(0);
        assertNull(r.getUserInfo().getUserId());
        assertFalse(r.getUserInfo().isNewUser() || r.getUserInfo().isGuest());
        assertNull(ShadowDialog.getLatestDialog());
        // The no-argument constructor stores login type 0 and saves no account.
        assertEquals(0, Q1SpUtils.sp().getInt("q1_save_login_type", -1));
        assertTrue(activity.getSharedPreferences("account", 0).getAll().isEmpty());
    }

    @Test
    public void failureCodes2And3PromptPhoneLoginAndSavePhone() {
        new DefaultLoginCallback("13800138000", "pw", 2).onFailure(3, "wrong");
        idle();
        // Code 3 saves the account as the phone number and prompts a phone login in a dialog, with
        // no toast.
        assertEquals("13800138000", Q1SpUtils.sp().getString("q1_save_phone", null));
        assertEquals("账号或密码错误，请使用手机号登录", message(ShadowDialog.getLatestDialog()));
        // Code 2 shows its own prompt even without an account name.
        new DefaultLoginCallback(1).onFailure(2, "missing");
        idle();
        assertEquals("账号不存在，请确认手机号后重新登录", message(ShadowDialog.getLatestDialog()));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, ((LoginResult) got.get(0)).getResult());
        // The failure codes reach the game unchanged.
        assertEquals(2, ((LoginResult) got.get(1)).getResult());
    }

    @Test
    public void otherFailureToastsNonEmptyMessage() {
        new DefaultLoginCallback("player", "pw").onFailure(7, "密码错误");
        idle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        new DefaultLoginCallback("player", "pw").onFailure(8, "");
        idle();
        // An empty message shows no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Q1SpUtils.sp().contains("q1_save_phone"));
        // The empty message is still passed to the game as is.
        assertEquals("", ((LoginResult) got.get(1)).getMessage());
    }

    @Test
    public void authSuccessWelcomesAndStoresPassedFailureStores3() {
        new DefaultAuthCallback(20).onSuccess("", "认证成功");
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Success stores status 1, shows a welcome dialog, toasts the message and reports code 0
        // with the age from the constructor.
        assertEquals(1, Q1SpUtils.sp().getInt("q1_id_auth_status", -1));
        AuthResult r = (AuthResult) got.get(0);
        assertEquals(0, r.getResult());
        assertEquals(20, r.getAge());
        new DefaultAuthCallback(15).onFailure(9, "认证失败");
        idle();
        // Failure stores status 3 and the age, and passes on the failure code.
        assertEquals(3, Q1SpUtils.sp().getInt("q1_id_auth_status", -1));
        assertEquals(15, Q1SpUtils.sp().getInt("q1_id_auth_status_age", -1));
        assertEquals(9, ((AuthResult) got.get(1)).getResult());
    }

    @Test
    public void loadingShownOnlyWhenAskedAndAlwaysDismissed() {
        DefaultPaymentCallback quiet = new DefaultPaymentCallback();
        // With isShowLoading off, onStart shows nothing.
        quiet.isShowLoading = false;
        quiet.onStart();
        quiet.onFinish();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        DefaultPaymentCallback cb = new DefaultPaymentCallback();
        cb.onStart();
        // Two starts still give one loading dialog.
        cb.onStart();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(R.id.view_loading) != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        DialogController.getInstance().back();
        idle();
        // The dialog controller's back does not close the loading dialog; only onFinish does.
        assertTrue(loading.isShowing());
        cb.onFinish();
        idle();
        assertFalse(loading.isShowing());
    }
}
