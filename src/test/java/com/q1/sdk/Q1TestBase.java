/*
 * Base for the Q1 SDK tests. Before each test it builds a new Activity, takes it through
 * Robolectric's setup() lifecycle, and initialises Q1Sdk with that Activity and the recording
 * callback. After each test it closes the shared DialogController's full-screen stack,
 * small-dialog stack and loading indicator, then drains the main looper, because the controller is
 * a singleton and open dialogs would otherwise remain for the next test. Subclasses read callback
 * results from got and call idle() to run queued main-thread work.
 */
package com.q1.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sets up Q1Sdk with a fresh Activity and a game callback that records what it receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class Q1TestBase {
    protected Activity activity;
    /**
     * Results in arrival order: result objects are stored as received, and callbacks without one
     * are stored as strings or as the Boolean itself.
     */
    protected final List<Object> got = new ArrayList<>();

    protected final Q1Callback game = new Q1Callback() {
        public void onPaymentCallback(PaymentResult r) { got.add(r); }
        public void onLoginCallback(LoginResult r) { got.add(r); }
        // For example, onUpdateTokenCallback("t1", 0) adds "token t1 0".
        public void onUpdateTokenCallback(String token, int result) { got.add("token " + token + " " + result); }
        public void onSwitchAccountCallback() { got.add("switch"); }
        public void onBindingCallback(BindingResult r) { got.add(r); }
        public void onAgreePriCallback(Boolean isAgree) { got.add(isAgree); }
        public void onAuthCallback(AuthResult r) { got.add(r); }
        // Only code and url are kept; the result entity is dropped.
        public void onUpLoadImageResult(int code, String url, UploadEntity.ResultEntity r) { got.add(code + " " + url); }
        public void onChangPasswordLoginCallback(LoginResult r) { got.add(r); }
    };

    @Before
    public void setUpQ1() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1Sdk.sharedInstance().init(activity, game);
    }

    @After
    public void tearDownQ1() {
        // All three are closed before idle(), so the queued dismissals run before the next test
        // builds its Activity.
        DialogController.getInstance().close();
        DialogController.getInstance().closeSmallDialog();
        DialogController.getInstance().dismissLoading();
        idle();
    }

    /**
     * Runs the main-looper tasks that are due now; tasks posted with a delay stay queued.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
