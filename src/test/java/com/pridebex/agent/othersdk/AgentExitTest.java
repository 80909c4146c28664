/*
 * Drives the agent's exit confirmation dialog and YSDK's anti-addiction instructions under
 * Robolectric, checking the results through the recorder list got that AgentTestBase fills. Each
 * test logs in or injects instructions, runs the main looper and started services with idle, and
 * polls with await for asynchronous reports. Calls that end the process are checked with
 * expectExit, which turns System.exit into a SecurityException. YsdkAntiBackend.limitSeconds and
 * YSDK's task manager are process-wide, so the tests reset them explicitly.
 */
package com.pridebex.agent.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.timertask.TaskManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.YsdkAntiBackend;
import standin.server.YsdkCoreBackend;

/** The exit dialog and the anti-addiction instructions. */
public class AgentExitTest extends AgentTestBase {

	@Test
	public void exitDialogCancelRearmsLogoutAndConfirmExits() throws Exception {
		loginQQ();
		sdk.outQuitCallBack(act, quit -> got.add("exit callback"));
		idle();
		AlertDialog first = dialog();
		assertEquals("您确定退出游戏吗？", shadowOf(first).getMessage());
		// The negative button only closes the dialog; the game's quit callback is not called, and
		// a second outQuitCallBack must build a new dialog rather than reuse this one.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		sdk.outQuitCallBack(act, quit -> got.add("exit callback"));
		idle();
		assertNotSame(first, dialog());
		// The neutral button logs out, which the recorder sees as a loginback with code 2.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(() -> last().startsWith("login 2"));

		QQSDK2.exit(act);
		idle();
		// Confirming ends in System.exit(0) and finishes the Activity.
		expectExit(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(act.isFinishing());
		// Neither the cancelled prompt nor the confirmed exit calls the quit callback the game
		// passed in.
		assertFalse(got.contains("exit callback"));
	}

	@Test
	public void timeLimitFromYsdkLogsOutAndExits() throws Exception {
		// earlier tests log out without ending YSDK's timing task, which would block a new start
		TaskManager.getInstance().removeTask("YSDKGameDuration");
		// A limit of zero seconds makes the anti-addiction backend report the time limit as soon
		// as the login is timed, which brings up the health prompt dialog this waits for.
		YsdkAntiBackend.limitSeconds = 0;
		try {
			loginQQ();
			await(() -> dialog().isShowing() && "健康游戏提示".contentEquals(shadowOf(dialog()).getTitle()));
		} finally {
			// Restored in finally so that later tests in the same process get the normal limit of
			// 5400 seconds even if the wait times out.
			YsdkAntiBackend.limitSeconds = 5400;
		}
		expectExit(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// After the trapped exit the logout still reaches the recorder as a code-2 loginback.
		await(() -> last().startsWith("login 2"));
	}

	@Test
	public void messageAndPageInstructionsAreShownAndReportedOnce() throws Exception {
		// Same type and text, but instruction() gives each its own trace id, so reports can tell
		// them apart.
		AntiAddictRet message = instruction(1, ""), again = instruction(1, "");
		QQSDK2.executeInstruction(message);
		AlertDialog shown = dialog();
		assertEquals("rest 1", shadowOf(shown).getMessage());
		QQSDK2.executeInstruction(again);
		assertSame(shown, dialog()); // one instruction at a time
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(shown.isShowing());

		AntiAddictRet page = instruction(3, "http://127.0.0.1:18765/anti");
		QQSDK2.executeInstruction(page);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView web = pop.getContentView().findViewById(id("pop_window_webview"));
		assertEquals(page.url, shadowOf(web).getLastLoadedUrl());
		pop.getContentView().findViewById(id("pop_window_close")).performClick();
		assertFalse(pop.isShowing());
		// The page instruction's close ends in a code-2 loginback; the wait also needs exactly one
		// report for that page.
		await(() -> last().startsWith("login 2") && reports(page) == 1);
		assertEquals(1, reports(message));
		// The instruction dropped while another was showing is never reported as executed.
		assertEquals(0, reports(again));

		// othersdkextdata1 "1", read at login, turns the instructions off
		QQSDK2.sharedPreferences.edit().putString("othersdkextdata1", "1").commit();
		// Logging in again makes the agent read the flag; idle lets the login chooser appear as
		// the latest dialog.
		sdk.login(act, "myself", "gk1");
		idle();
		AlertDialog chooser = dialog();
		QQSDK2.executeInstruction(instruction(1, ""));
		// With instructions turned off, executing one shows no dialog, so the chooser stays the
		// latest.
		assertSame(chooser, dialog());
	}

	/**
	 * Looks up a view id by name in the app's resources at run time; getIdentifier returns 0 when
	 * no id has that name.
	 */
	private int id(String name) {
		return act.getResources().getIdentifier(name, "id", act.getPackageName());
	}

	/**
	 * Builds an instruction from the JSON YSDK's model parses; content is "rest " plus the type,
	 * so type 1 gives "rest 1", and the trace id carries System.nanoTime so two calls never share
	 * one.
	 */
	private static AntiAddictRet instruction(int type, String url) throws Exception {
		JSONObject j = new JSONObject().put("type", type).put("title", "健康游戏提示").put("content", "rest " + type)
				.put("url", url).put("ruleFamily", "test").put("ruleName", "test_" + type);
		return new AntiAddictRet(new SingleInstructionModel(j), "trace-" + type + "-" + System.nanoTime());
	}

	/** How often YSDK's stats got the execution of this instruction. */
	private static long reports(AntiAddictRet ret) {
		// Counts the events the core backend recorded whose antiAddcitTraceId field equals this
		// instruction's trace id.
		return YsdkCoreBackend.EVENTS.stream().filter(e -> ret.getTraceId().equals(e.get("antiAddcitTraceId"))).count();
	}

	/** Runs the action, which must end in System.exit(0). */
	private static void expectExit(Runnable action) {
		// With the trap set, System.exit throws SecurityException("exit <status>"), so reaching
		// fail means nothing called exit.
		trapExit();
		try {
			action.run();
			// An exit that is posted to the main looper or made by a started service is still
			// caught, because idle runs both inside the try.
			idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The trap is removed even when an assertion fails, so the next test can exit
			// normally.
			System.setSecurityManager(null);
		}
	}
}
