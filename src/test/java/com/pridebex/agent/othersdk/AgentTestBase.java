/*
 * Brings up the agent for each test and records every SdkCallBack result as a string in got.
 * start() resets QQSDK2's statics, launches and initialises through LingliuSdk, registers the
 * recorder, then calls outOnCreate, in that order. idle runs the services the app started plus the
 * main looper, and await polls with idle until a condition holds or 20 seconds pass. Tests read
 * results through last(), dialog() and chooser(), and trap System.exit with trapExit; restore()
 * removes the trap and resets billing after each test.
 */
package com.pridebex.agent.othersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridebex.agent.aidl.LingliuSdk;
import com.pridebex.agent.aidl.MyRemoteService;
import com.pridebex.agent.aidl.SdkCallBack;
import com.pridebex.agent.sdk.MyApplication;
import com.tencent.ysdk.shell.framework.YSDKSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.Billing;

/**
 * Starts the agent the way ChangWanSDK does and records what its SdkCallBack receives. Robolectric
 * keeps static state between tests but gives each its own Application, so QQSDK2's per-process
 * state is reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
	/**
	 * Results in arrival order; tests mostly check the last one or wait for a given one.
	 */
	protected final List<String> got = new ArrayList<>();
	protected Activity act;
	protected LingliuSdk sdk;
	protected final SdkCallBack recorder = new SdkCallBack() {
		public void initback(String code) {
			got.add("init " + code);
		}

		public void loginback(String sid, String uid, String code, String cs) {
			got.add("login " + code + " " + sid + " " + uid + " " + cs);
		}

		// Only code, order and cs are kept; sid, type and msg are dropped.
		public void payback(String sid, String code, String order, String type, String msg, String cs) {
			got.add("pay " + code + " " + order + " " + cs);
		}

		// Query results are not recorded.
		public void queryback(String code, String sid, String order, String cs) {
		}
	};

	@BeforeClass
	public static void server() throws Exception {
		// Started once per test class before any start().
		standin.server.LoopbackServer.start();
	}

	@Before
	public void start() throws Exception {
		// Reopened from MyApplication.context so preferences come from this test's Application,
		// not a previous one.
		QQSDK2.sharedPreferences = MyApplication.context.getSharedPreferences("user_info", 0);
		QQSDK2.sharedOrder = null;
		QQSDK2.accessToken = "";
		QQSDK2.mIntent = null;
		QQSDK2.isShowDialog = true;
		QQSDK2.dis_type = 0;
		set(QQSDK2.class, "mAntiAddictExecuteState", false);
		set(QQSDK2.class, "isopenAntiAddict", "");
		// Reset to "0", which is why failed logins read "login 1 0 0 cs".
		MyRemoteService.sid = MyRemoteService.uid = "0";
		LingliuSdk.sdkCallBack = null;
		// By default billing refuses every order.
		Billing.answer = (o, u, a) -> false;
		// YSDK stays initialised across tests, so only the first start in the process runs its
		// start-up auto login.
		boolean first = !YSDKSystem.getInstance().isInit();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = LingliuSdk.getInstance(act);
		// The launch callback records its code and flag, then calls init; its answer reaches the
		// recorder as "init 0" after "launch 0 true".
		sdk.outInitLaunch(act, false, (code, box) -> {
			got.add("launch " + code + " " + box);
			sdk.init("cp1", "game1", "gk1", "game");
		});
		sdk.callBack(recorder, "gk1");
		sdk.outOnCreate(act);
		boolean startupFail = false;
		if (first) {
			// YSDK's start-up auto login finds no saved QQ login; when QQSDK2 already listens, it
			// reports a failed login that no test asked for
			shadowOf(YSDKSystem.getInstance().getLooper(1)).idle();
			// A started service shows the start-up failure was sent to the agent and will reach
			// the recorder.
			startupFail = !shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty();
		}
		idle();
		if (startupFail) {
			// Removes that single unrequested failure once it arrives, so tests start with only
			// the launch and init entries.
			await(() -> got.remove("login 1 0 0 "));
		}
	}

	/**
	 * Writes a static field, private or not; set throws if the value does not fit the field's
	 * type.
	 */
	protected static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void restore() {
		// Drops any exit trap a test left behind, and makes billing refuse again.
		System.setSecurityManager(null);
		Billing.answer = (o, u, a) -> false;
	}

	/** Runs the services the app started (Robolectric only records them) and the main looper. */
	protected static void idle() {
		// Robolectric only records started services, so each is run here in a new MyRemoteService;
		// the loop keeps reading until none is left, including services started by earlier ones.
		Application app = RuntimeEnvironment.getApplication();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(MyRemoteService.class, i).create().startCommand(0, 1);
		}
		// Running the main looper after the services delivers whatever they posted back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms, running services and looper between checks, and fails "timed out"
		// after 20 seconds.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			idle();
		}
	}

	protected String last() {
		// Empty string when nothing has arrived, so startsWith checks return false instead of
		// throwing.
		return got.isEmpty() ? "" : got.get(got.size() - 1);
	}

	/** The chooser's buttons: WeChat, then QQ. */
	protected static List<Button> chooser() {
		List<Button> out = new ArrayList<>();
		// Walks the latest AlertDialog's view tree depth first, so buttons come in layout order.
		collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<Button> out) {
		if (v instanceof Button) {
			out.add((Button) v);
		} else if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				collect(((ViewGroup) v).getChildAt(n), out);
			}
		}
	}

	/** Logs in with QQ through the chooser and waits for the agent's loginback. */
	protected void loginQQ() throws InterruptedException {
		sdk.login(act, "myself", "gk1");
		idle();
		// Index 1 is the QQ button.
		chooser().get(1).performClick();
		await(() -> last().startsWith("login 0"));
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Makes System.exit throw, so a test can see it called. */
	protected static void trapExit() {
		// Every other permission is allowed, so only System.exit is refused while the trap is set.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// The message carries the status, so expectExit can check for exit 0.
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}
}
