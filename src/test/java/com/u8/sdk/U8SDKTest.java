/*
 * Drives the U8 layer through U8SDK the way the example game does, under Robolectric, with the
 * loopback server started once for the class. Before each test the ChangWanSDK singleton is
 * dropped by reflection and rebuilt, and its callback is wrapped so pay codes are recorded before
 * being passed on. Tests build a GameActivity, trigger SDK calls, then use ExampleGame's await and
 * idle to run the main looper and started services until the game's received list shows the
 * expected strings.
 */
package com.u8.sdk;

import static com.u8.example.ExampleGame.await;
import static com.u8.example.ExampleGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pridebex.agent.aidl.LingliuSdk;
import com.pridebex.agent.aidl.SdkCallBack;
import com.pridebex.agent.othersdk.QQSDK2;
import com.pridebex.agent.sdk.MyApplication;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.u8.example.ExampleGame;
import com.u8.example.GameActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import standin.server.Billing;
import standin.server.LoopbackServer;

/** The U8 jobs, driven through U8SDK as the example game calls it. */
@RunWith(RobolectricTestRunner.class)
public class U8SDKTest {

	/** Pay codes the agent sent back to the channel. */
	private final List<String> paycodes = Collections.synchronizedList(new ArrayList<String>());

	@BeforeClass
	public static void server() throws Exception {
		// Started once, before any activity is built, and shared by every test in the class.
		LoopbackServer.start();
	}

	@Before
	public void freshChannel() throws Exception {
		// Clearing the static instance makes getInstance build a fresh ChangWanSDK, so state such
		// as lastClickTime and context does not carry over between tests.
		Field instance = ChangWanSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		LingliuSdk.sdkCallBack = null; // kept by the agent for the channel instance dropped above
		// The fresh instance's own callback is kept so the wrapper can forward every call to it
		// unchanged.
		final SdkCallBack channel = ChangWanSDK.getInstance().callback;
		ChangWanSDK.getInstance().callback = new SdkCallBack() {
			public void initback(String code) {
				channel.initback(code);
			}

			public void loginback(String sid, String uid, String code, String cs) {
				channel.loginback(sid, uid, code, cs);
			}

			public void payback(String sid, String code, String order, String type, String msg, String cs) {
				// Recorded before forwarding, so a pay code is visible even when no pay success
				// reaches the game.
				paycodes.add(code);
				channel.payback(sid, code, order, type, msg, cs);
			}

			public void queryback(String code, String sid, String order, String cs) {
				channel.queryback(code, sid, order, cs);
			}
		};
	}

	@Test
	public void appStartLoadsParams() {
		// Robolectric builds the manifest's application before any activity, so the agent's and
		// YSDK's contexts must already be that same object and the shipped settings loaded.
		assertTrue(RuntimeEnvironment.getApplication() instanceof U8Application);
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.context);
		SDKParams p = U8SDK.getInstance().getSDKParams();
		assertEquals("cwgk1001", p.getString("CW_gkid"));
		assertTrue(p.getBoolean("CW_DEBUG"));
		assertSame(RuntimeEnvironment.getApplication(), YSDKSystem.getInstance().getApplicationContext());
	}

	@Test
	public void initReportsSuccessOrRefusal() throws Exception {
		GameActivity game = start();
		await("init", () -> game.received.contains("onResult(1, init success)"));
		assertSame(game, U8SDK.getInstance().getContext());

		// Replacing sdkParams, with CW_cpid removed, before the second activity runs init turns
		// its result into code 2.
		U8SDK.getInstance().sdkParams = params("CW_cpid", null);
		GameActivity refused = start();
		await("init fail", () -> refused.received.contains("onResult(2, init fail)"));
	}

	@Test
	public void resultsReachGameOnUiThread() throws Exception {
		GameActivity game = start();
		// Idling first lets init's result arrive, so clearing leaves only the result under test.
		idle();
		game.received.clear();
		// Sent from a worker thread that is joined before checking, so an empty list shows the SDK
		// posts the result to the main looper instead of calling the listener directly; it appears
		// only once idle runs that looper.
		Thread t = new Thread(() -> U8SDK.getInstance().onLoginResult("{}"));
		t.start();
		t.join();
		assertTrue(game.received.isEmpty());
		idle();
		assertEquals("[onLoginResult({})]", game.received.toString());
	}

	@Test
	public void loginLogoutAndSwitch() throws Exception {
		GameActivity game = start();
		U8UserAdapter user = U8SDK.getInstance().getUser();
		// The helper returns the JSON inside onLoginResult; both ids must be non-empty.
		JSONObject ids = new JSONObject(login(game, user));
		assertFalse(ids.getString("sessionId").isEmpty());
		assertFalse(ids.getString("accountId").isEmpty());

		user.logout();
		await("logout", () -> game.received.contains("onLogout()"));

		game.received.clear();
		// switchLogin must first report a logout and then show the chooser again, so after tapping
		// QQ exactly two results are expected, in that order.
		user.switchLogin();
		assertTrue(ExampleGame.tapQQ());
		await("login", () -> game.received.size() == 2);
		assertEquals("onLogout()", game.received.get(0));
		assertTrue(game.received.get(1).startsWith("onLoginResult({\"sessionId\""));
	}

	@Test
	public void dismissedLoginFails() {
		GameActivity game = start();
		U8UserAdapter user = U8SDK.getInstance().getUser();
		// Logging out first keeps login from reusing a held login, so the chooser is sure to show.
		user.logout();
		user.login();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(chooser.isShowing());
		// Dismissing the chooser without a choice is what must produce the login fail result
		// awaited next.
		chooser.dismiss();
		// after the logout: YSDK's start-up auto login may have failed before it
		await("login fail", () -> game.received.lastIndexOf("onResult(5, login fail)")
				> game.received.indexOf("onLogout()") && game.received.contains("onLogout()"));
	}

	@Test
	public void roleDataTypesMapToScenes() throws Exception {
		start();
		// Five types go in, but three logged records are expected, for types 2, 3 and 4 in order:
		// serverIds s2 to s4 with scenes 1, 0 and 2.
		for (int type = 1; type <= 5; type++) {
			U8SDK.getInstance().getUser().submitExtraData(ExampleGame.role(type));
		}
		List<JSONObject> sent = new ArrayList<JSONObject>();
		// Each record is logged under tag U8SDK as the prefix followed by JSON; the prefix is cut
		// off and the rest parsed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
			if (item.msg.startsWith("submit extra data:")) {
				sent.add(new JSONObject(item.msg.substring("submit extra data:".length())));
			}
		}
		assertEquals(3, sent.size());
		String[] scenes = {"1", "0", "2"};
		for (int i = 0; i < 3; i++) {
			assertEquals(11, sent.get(i).length());
			assertEquals("s" + (i + 2), sent.get(i).getString("serverId"));
			assertEquals(scenes[i], sent.get(i).getString("sceneValue"));
		}
		// The last one sent reached the agent; type 5 did not.
		Field f = QQSDK2.class.getDeclaredField("serverid");
		// serverid is static, so get(null) reads it without an instance.
		f.setAccessible(true);
		assertEquals("s4", f.get(null));
	}

	@Test
	public void payIsConfirmedOnlyWhenPaid() {
		GameActivity game = start();
		login(game, U8SDK.getInstance().getUser());
		IPay pay = U8SDK.getInstance().getPay();

		// The first pay uses Billing's default answer, which the test expects to be unpaid: the
		// returned pay code must not be 0 and no pay success may reach the game.
		pay.pay(new PayParams("order-unpaid", "ext", 6, "60 gems"));
		await("payback", () -> paycodes.size() == 1);
		// One more idle gives a late pay success a chance to arrive before asserting it is absent.
		idle();
		assertNotEquals("0", paycodes.get(0));
		assertFalse(game.received.contains("onResult(10, pay success)"));

		Billing.Answer unpaid = Billing.answer;
		// Only an amount of 60 counts as paid; the test expects this 6-unit order to reach billing
		// with that amount.
		Billing.answer = (orderId, openId, amount) -> amount == 60;
		try {
			// Moving the last click more than 3 s into the past lets this pay through the throttle
			// that drops pays within 3 s of each other.
			ChangWanSDK.getInstance().lastClickTime -= 3001;
			pay.pay(new PayParams("order-paid", "ext", 6, "60 gems"));
			await("pay success", () -> game.received.contains("onResult(10, pay success)"));
		} finally {
			// Restored in finally so later tests get the unpaid answer even if the wait fails.
			Billing.answer = unpaid;
		}
	}

	@Test
	public void payBeforeInitReinitsAndIsThrottled() throws Exception {
		// With init made to fail, each pay that passes the throttle retries init, counted as one
		// more init fail result.
		U8SDK.getInstance().sdkParams = params("CW_cpid", null);
		GameActivity game = start();
		await("init fail", () -> fails(game) == 1);
		PayParams order = new PayParams("order-1", "ext", 6, "60 gems");

		U8SDK.getInstance().getPay().pay(order);
		U8SDK.getInstance().getPay().pay(order); // within 3 s: dropped
		await("init retry", () -> fails(game) == 2);
		// Idling once more and still counting 2 shows the dropped pay started no retry.
		idle();
		assertEquals(2, fails(game));

		ChangWanSDK.getInstance().lastClickTime -= 3001;
		U8SDK.getInstance().getPay().pay(order);
		await("init retry", () -> fails(game) == 3);
	}

	@Test
	public void orientationIsLandscapeOnlyForLandscape() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A mixed-case LandScape must set the landscape flag and portrait must leave it false.
		assertTrue(orientation(a, "LandScape"));
		assertFalse(orientation(a, "portrait"));
	}

	@Test
	public void exitShowsAgentDialogAndCancelKeepsGame() {
		GameActivity game = start();
		U8SDK.getInstance().getUser().exit();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(exit).getTitle().toString());
		// Cancelling must close the agent's dialog, told apart by its title, without finishing the
		// game activity.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void exitWithoutAgentBoxShowsLocalDialog() {
		// A plain activity set as context, with no init, makes exit fall back to ChangWanSDK's own
		// dialog, which has a different title.
		ChangWanSDK.getInstance().context = Robolectric.buildActivity(Activity.class).setup().get();
		ChangWanSDK.getInstance().exit();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
	}

	@Test
	public void lifecycleReachesAgent() {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		// Drives each forwarded step, including a new intent and an activity result, then tears
		// the activity down.
		c.pause().stop().restart().resume().newIntent(new Intent());
		c.get().onActivityResult(1, Activity.RESULT_OK, null);
		c.pause().stop().destroy();
		StringBuilder seen = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("QQSDK2") || item.tag.equals("LingliuSdk")) {
				// Wrapping each message in dashes means a step counts only where a message starts
				// with its name and ends or continues with a dash, so onStart cannot match inside
				// onStartCommand.
				seen.append('-').append(item.msg).append('-');
			}
		}
		for (String step : new String[] {"onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
				"onActivityResult", "onDestroy"}) {
			assertTrue(step, seen.toString().contains("-" + step + "-"));
		}
	}

	@Test
	public void supportedMethods() {
		start();
		U8UserAdapter user = U8SDK.getInstance().getUser();
		for (String m : new String[] {"login", "logout", "switchLogin", "exit", "submitExtraData",
				"queryAntiAddiction"}) {
			assertTrue(m, user.isSupportMethod(m));
		}
		// The user adapter rejects pay, while the pay adapter answers true even for an arbitrary
		// name.
		assertFalse(user.isSupportMethod("pay"));
		assertTrue(U8SDK.getInstance().getPay().isSupportMethod("anything"));
	}

	private static GameActivity start() {
		// Each call builds a new GameActivity, which sets itself as listener and runs init again.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Logs in through the QQ chooser (or a login still held) and returns the ids JSON. */
	private static String login(GameActivity game, U8UserAdapter user) {
		// Counting first keeps an older onLoginResult in the list from satisfying the wait.
		int before = game.received.size();
		user.login();
		// Its return is ignored: with a login still held no chooser shows and the result comes
		// without a tap.
		ExampleGame.tapQQ();
		await("login", () -> game.received.size() > before
				&& game.received.get(game.received.size() - 1).startsWith("onLoginResult"));
		String last = game.received.get(game.received.size() - 1);
		// Cuts the onLoginResult( prefix and the closing parenthesis, leaving the JSON.
		return last.substring("onLoginResult(".length(), last.length() - 1);
	}

	private static int fails(GameActivity game) {
		// Counts identical init fail strings, so each retry shows as one more.
		return Collections.frequency(game.received, "onResult(2, init fail)");
	}

	private static boolean orientation(Activity a, String value) throws Exception {
		// A separate instance, not the singleton, so only its private orientation flag is read and
		// the shared state is untouched.
		ChangWanSDK sdk = new ChangWanSDK();
		sdk.initSDK(a, params("CW_ORIENTATION", value));
		Field f = ChangWanSDK.class.getDeclaredField("orientation");
		f.setAccessible(true);
		return f.getBoolean(sdk);
	}

	/** The shipped settings with one key changed (null: removed). */
	private static SDKParams params(String key, String value) throws Exception {
		Properties p = new Properties();
		// Reads the config asset named by U8SDK.CONFIG; try-with-resources closes the stream even
		// if load throws.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(U8SDK.CONFIG)) {
			p.load(in);
		}
		// Removing a key models a missing setting, as with CW_cpid; any other value replaces or
		// adds it.
		if (value == null) {
			p.remove(key);
		} else {
			p.setProperty(key, value);
		}
		return new SDKParams(p);
	}
}
