/*
 * Boots YSDK for Robolectric tests the way the app does, starts the loopback server before each
 * test and resets the backend's recorded state. App.onCreate tears down the YSDKSystem singleton
 * before init, so each test's new Application starts on a fresh system. Tests then launch
 * activities with launch, poll with await while the main looper is idled, and read what the
 * backend recorded with event.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.ysdk.shell.framework.YSDKSystem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.LoopbackServer;
import standin.server.YsdkCoreBackend;

/**
 * Starts YSDK the way the app does: the Application hands itself to YSDKSystem, activities reach
 * it through YSDKLifeCycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YSDKTestBase.App.class)
public abstract class YSDKTestBase {

    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // The singleton outlives each test's Application in the shared sandbox, so it is torn
            // down before init runs with the new one.
            YSDKSystem.getInstance().tearDown();
            YSDKSystem.getInstance().init(this, null);
        }
    }

    public static class GameActivity extends Activity {
    }

    public static class OtherActivity extends Activity {
    }

    @Before
    public void startServer() throws Exception {
        LoopbackServer.start();
        // Reset for each test: empty cloud settings JSON and no recorded events, so one test's
        // settings or events cannot satisfy another test's checks.
        YsdkCoreBackend.cloudSettings = "{}";
        YsdkCoreBackend.EVENTS.clear();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> clz) {
        return Robolectric.buildActivity(clz).setup();
    }

    static YSDKSystem sys() {
        return YSDKSystem.getInstance();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline 10 s ahead in nanoseconds; the assertion runs only while the condition is
        // false, so a condition that already holds returns at once without idling.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static Map<String, String> event(String name) {
        for (Map<String, String> e : YsdkCoreBackend.EVENTS) {
            // Returns the first recorded event whose "event" value matches, or null when none has
            // arrived yet; name must be non-null.
            if (name.equals(e.get("event"))) {
                return e;
            }
        }
        return null;
    }
}
