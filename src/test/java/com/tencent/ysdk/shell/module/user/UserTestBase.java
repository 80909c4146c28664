/*
 * Gives each user-module test a fresh YSDK: before each test it starts the loopback server, tears
 * down YSDKSystem, nulls the UserApi and FreeLoginUserApiImpl singletons by reflection and inits
 * YSDK with the Robolectric application. The listener appends every login, wakeup and relation
 * callback to copy-on-write lists that tests read in order, and nextLogin keeps a cursor over
 * logins. start must run before a test reads results: it inits YSDK, registers the listener, waits
 * for the background looper and drops logins from the automatic local-record login. After each
 * test the login rules are cleared and Config.init runs.
 */
package com.tencent.ysdk.shell.module.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.LoopbackServer;
import standin.server.YsdkUserBackend;

/**
 * A fresh YSDK per test (the singletons live on in the shared sandbox), the loopback server, and
 * a game listener that records what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserTestBase {
    protected final List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
    protected final List<WakeupRet> wakeups = new CopyOnWriteArrayList<>();
    protected final List<UserRelationRet> relations = new CopyOnWriteArrayList<>();
    protected final UserListener listener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            logins.add(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            wakeups.add(ret);
            // as the app does: another account's wakeup ends the current login, unless a test keeps it
            if (ret.flag != 3302 && !keepSessionOnWakeup) {
                YSDKApi.logout();
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            relations.add(ret);
        }
    };
    protected Activity activity;
    protected boolean keepSessionOnWakeup;

    @Before
    public void createApp() throws Exception {
        LoopbackServer.start();
        YSDKSystem.getInstance().tearDown();
        // Both singletons keep state across tests in the shared sandbox, so they are nulled before
        // init to force new instances on the new system.
        setStatic(UserApi.class, "sInstance", null);
        setStatic(FreeLoginUserApiImpl.class, "instance", null);
        YSDKSystem.getInstance().init((Application) RuntimeEnvironment.getApplication(), null);
        // An activity set up for calls that need one, such as signIn.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreSettings() {
        YsdkUserBackend.LOGIN_RULES.clear();
        // Config.init runs after every test, since config writes straight into Config's shared
        // properties.
        Config.init();
    }

    /** YSDKApi.init (with its local-record auto login) and the game's listener. */
    protected void start() throws Exception {
        YSDKApi.init();
        YSDKApi.setUserListener(listener);
        // Lets init's background work finish, then drops the logins it reported and resets the
        // cursor, so nextLogin starts at the test's own first result.
        drainBackground();
        logins.clear();
        taken = 0;
    }

    /** New modules built from what is stored, as after a restart. */
    protected void rebuild() {
        // Modules are recreated, and the listener is registered again on them.
        ModuleManager.getInstance().init();
        YSDKApi.setUserListener(listener);
    }

    protected static void config(String key, String value) throws Exception {
        // Writes into Config's private static sProps directly; the value holds until
        // restoreSettings runs.
        Field f = Config.class.getDeclaredField("sProps");
        f.setAccessible(true);
        ((Properties) f.get(null)).setProperty(key, value);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A marker posted to background looper 1 runs after everything queued there before it, so
        // the latch shows the queue has drained; fails if that takes over 10 s.
        new Handler(YSDKSystem.getInstance().getLooper(1)).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Same polling as the views base, but on a millisecond clock with 10 ms sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int taken;

    /** The next login result the game is told. */
    protected UserLoginRet nextLogin() throws InterruptedException {
        await(() -> logins.size() > taken);
        // Results are taken in arrival order and taken only grows, so each result is returned
        // once.
        return logins.get(taken++);
    }

    /** What the QQ sign-in stand-in answers for an app (another app id: another account). */
    protected JSONObject signIn(String appId) {
        JSONObject[] out = new JSONObject[1];
        // The result is read right after login returns, so null comes back unless onComplete has
        // run by then.
        Tencent.createInstance(appId, activity).login(activity, "all", new IUiListener() {
            public void onComplete(Object o) {
                out[0] = (JSONObject) o;
            }

            public void onError(UiError e) {
            }

            public void onCancel() {
            }

            public void onWarning(int code) {
            }
        });
        return out[0];
    }
}
