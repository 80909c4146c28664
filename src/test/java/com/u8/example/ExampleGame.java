package com.u8.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridebex.agent.aidl.MyRemoteService;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start example: a small game on Robolectric. Robolectric creates the app from the manifest
 * (U8Application) and the game's Activity; the game then logs in with QQ, submits role data,
 * pays once, logs out and asks to exit, cancelling. It prints what it does and each result it
 * receives. Its name matches none of Surefire's test patterns, so the default test run leaves it out;
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@BeforeClass
	public static void startServer() throws Exception {
		standin.server.LoopbackServer.start();
	}

	@Test
	public void play() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		await("init", () -> !game.received.isEmpty());
		U8UserAdapter user = U8SDK.getInstance().getUser();

		say("login, QQ in the chooser");
		user.login();
		tapQQ();
		await("login", () -> last(game).startsWith("onLoginResult"));

		for (int type = 2; type <= 4; type++) {
			say("submitExtraData type " + type);
			user.submitExtraData(role(type));
		}

		say("pay 6 yuan for order demo-1");
		U8SDK.getInstance().getPay().pay(new PayParams("demo-1", "ext-demo-1", 6, "60 gems"));
		String before = last(game);
		waitUpTo(3000, () -> !last(game).equals(before));
		if (last(game).equals(before)) {
			say("no pay result within 3 s (the billing stand-in answers unpaid)");
		}

		say("logout");
		user.logout();
		await("logout", () -> last(game).equals("onLogout()"));

		say("exit");
		user.exit();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		say("exit dialog: " + shadowOf(exit).getTitle() + " / " + shadowOf(exit).getMessage() + " -> cancel");
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		say("exit dialog showing: " + exit.isShowing() + ", game finishing: " + game.isFinishing());
	}

	public static UserExtraData role(int type) {
		UserExtraData d = new UserExtraData();
		d.setDataType(type);
		d.setMoneyNum(100);
		d.setRoleID("role-7");
		d.setPartyID("party-1");
		d.setVip("3");
		d.setServerName("server-" + type);
		d.setRoleLevel("12");
		d.setServerID("s" + type);
		d.setRoleName("hero");
		d.setRoleCreateTime(1700000000L);
		return d;
	}

	private static String last(GameActivity game) {
		return game.received.isEmpty() ? "" : game.received.get(game.received.size() - 1);
	}

	private static void say(String what) {
		System.out.println("game: " + what);
	}

	// Host duties Robolectric leaves to the caller.

	/** Runs the services the app started (Robolectric only records startService). */
	static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
		}
	}

	public static void idle() {
		runStartedServices();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and started services until done, failing after 20 s. */
	public static void await(String what, BooleanSupplier done) {
		if (!waitUpTo(20000, done)) {
			throw new AssertionError("no " + what + " within 20 s");
		}
	}

	static boolean waitUpTo(long millis, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The player taps QQ in the agent's login chooser, if it is showing. */
	public static boolean tapQQ() {
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		if (chooser == null || !chooser.isShowing()) {
			return false;
		}
		List<Button> buttons = new ArrayList<Button>();
		collect(chooser.getWindow().getDecorView(), buttons);
		buttons.get(1).performClick(); // WeChat first, QQ second
		return true;
	}

	private static void collect(View v, List<Button> out) {
		if (v instanceof Button) {
			out.add((Button) v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
