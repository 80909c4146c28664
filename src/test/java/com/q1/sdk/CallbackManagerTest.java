/*
 * Checks that CallbackManager passes each SDK result to the game's callback, which Q1TestBase
 * records in got. Login, token, binding, agreement, auth and upload results arrive at once on the
 * calling thread, while payment results are posted to the UI thread and only show up after idle. A
 * PaymentBo is delivered at most once, because the manager marks it dispatched even when no
 * callback is set.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.bo.PaymentBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;

import org.junit.Test;

public class CallbackManagerTest extends Q1TestBase {
    private final CallbackManager cm = CallbackManager.getInstance();

    @Test
    public void loginAndOtherResultsReachGame() {
        UserInfo user = new UserInfo("u1", false, false);
        BindingResult binding = new BindingResult();
        AuthResult auth = new AuthResult();
        // Each of these calls adds exactly one entry, in call order, without idle.
        cm.onLoginSucceed(user);
        cm.onLoginFailed(7, "密码错误");
        cm.onLoginCancel();
        cm.onUpdateTokenResult("t1", 0);
        cm.onSwitchAccountCallback();
        cm.onBindingAccountResult(binding);
        cm.onAgreeResult(Boolean.TRUE);
        cm.onAuthSucceed(auth);
        cm.onUpLoadImageResult(0, "http://img/1", null);
        cm.onChangPasswordLoginResult(0, user, "ok");

        assertLogin(got.get(0), 0, "登录成功", user);
        assertLogin(got.get(1), 7, "密码错误", null);
        // A cancelled login reaches the game as code 1001 with the manager's own message and no
        // user.
        assertLogin(got.get(2), 1001, "已取消登录", null);
        assertEquals("token t1 0", got.get(3));
        assertEquals("switch", got.get(4));
        assertSame(binding, got.get(5));
        assertEquals(Boolean.TRUE, got.get(6));
        assertSame(auth, got.get(7));
        assertEquals("0 http://img/1", got.get(8));
        assertLogin(got.get(9), 0, "ok", user);
        // Ten calls give ten entries, so none is delivered twice or dropped.
        assertEquals(10, got.size());
    }

    @Test
    public void paymentIsPostedToUiThreadOncePerObject() {
        PaymentBo bo = new PaymentBo("支付成功", 0);
        cm.dispatchPaymentResult(bo);
        cm.dispatchPaymentResult(bo);
        // Nothing arrives until the main looper runs.
        assertTrue(got.isEmpty());
        idle();
        // The second dispatch of the same PaymentBo is ignored, leaving one result.
        assertEquals(1, got.size());
        PaymentResult r = (PaymentResult) got.get(0);
        assertEquals(0, r.getResult());
        assertEquals("支付成功", r.getMessage());
    }

    @Test
    public void withoutCallbackNothingIsDeliveredAndPaymentStaysDispatched() {
        // Initialising with no callback makes every result below go nowhere.
        Q1Sdk.sharedInstance().init(activity, null);
        PaymentBo bo = new PaymentBo("cancel", 1001);
        cm.dispatchPaymentResult(bo);
        cm.onLoginSucceed(new UserInfo("u1", false, false));
        cm.onLoginCancel();
        cm.onAgreeResult(false);
        cm.onChangPasswordLoginResult(1, null, "x");
        // A callback set again later still gets nothing for the PaymentBo dispatched earlier,
        // since it is already marked.
        Q1Sdk.sharedInstance().init(activity, game);
        cm.dispatchPaymentResult(bo);
        idle();
        assertTrue(bo.hasDispatch);
        assertTrue(got.isEmpty());
    }

    private static void assertLogin(Object o, int code, String msg, UserInfo user) {
        LoginResult r = (LoginResult) o;
        assertEquals(code, r.getResult());
        assertEquals(msg, r.getMessage());
        assertSame(user, r.getUserInfo());
    }
}
