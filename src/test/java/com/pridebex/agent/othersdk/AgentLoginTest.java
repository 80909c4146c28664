/*
 * Covers the agent's start-up, login through the WeChat/QQ chooser, cached logins, failed logins
 * and logout. Each test calls LingliuSdk as the game would and reads the results from got, where
 * each loginback is one string "login code sid uid cs". Failures show sid and uid as "0", the
 * values start() resets them to. The WeChat failure test blanks YSDK's WeChat app id by reflection
 * and puts it back in finally, since YSDKSystem outlives each test.
 */
package com.pridebex.agent.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.tencent.ysdk.shell.framework.YSDKSystem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Launch and init, login through the chooser, logout. */
public class AgentLoginTest extends AgentTestBase {

	@Test
	public void launchAnswersAndInitWaitsForTheCallBack() {
		// start() ran outInitLaunch (→ init) before callBack, in ChangWanSDK's order
		assertEquals(List.of("launch 0 true", "init 0"), got);
		// The account server address stored at start-up ends with "?", ready for a query string to
		// be appended.
		assertTrue(QQSDK2.sharedPreferences.getString("accountserver", "").endsWith("?"));
		assertTrue(YSDKSystem.getInstance().isInit());
		sdk.init("cp1", null, "gk1", "game");
		// An init after callBack is registered answers code 1, where the start-up init answered 0.
		assertEquals("init 1", last());
	}

	@Test
	public void qqLoginThenCachedLoginSkipsTheChooser() throws Exception {
		sdk.login(act, "myself", "gk1");
		idle();
		// Two buttons, WeChat then QQ, each with a background drawable.
		List<Button> buttons = chooser();
		assertEquals(2, buttons.size());
		assertNotNull(buttons.get(0).getBackground());
		assertNotNull(buttons.get(1).getBackground());
		buttons.get(1).performClick();
		await(() -> last().startsWith("login 0"));
		// Split gives [login, code, sid, uid, cs]: the sid must differ from the reset "0" and cs
		// is the value passed to login.
		String[] ok = last().split(" ");
		assertNotEquals("0", ok[2]);
		assertEquals("myself", ok[4]);
		// A QQ login stores login type "0"; AgentVipTest sees "1" after WeChat.
		assertEquals("0", QQSDK2.getLoginType());

		// Kept to show that the cached login opens no new dialog.
		AlertDialog first = dialog();
		got.clear();
		sdk.login(act, "again", "gk1");
		await(() -> !got.isEmpty());
		assertSame(first, dialog());
		// The cached login reuses the same sid and uid and only swaps in the new cs.
		assertEquals("login 0 " + ok[2] + " " + ok[3] + " again", last());
	}

	@Test
	public void dismissedChooserAndYsdkErrorFail() throws Exception {
		sdk.login(act, "myself", "gk1");
		idle();
		// Closing the chooser without a choice counts as a failed login, code 1.
		dialog().dismiss();
		await(() -> last().startsWith("login 1"));
		assertEquals("login 1 0 0 myself", last());

		// The QQ page's cancel reaches YSDK through outActivityResult: flag 1001, no toast.
		got.clear();
		sdk.outActivityResult(act, 11101, Activity.RESULT_CANCELED, null);
		await(() -> !got.isEmpty());
		assertEquals("login 1 0 0 myself", last());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failedLoginsToastAndReportWithOrWithoutAnIntent() throws Exception {
		// no WX_APP_ID: WeChat answers flag 2000, whose text is shown and the failure reported
		Field wx = YSDKSystem.class.getDeclaredField("mWXAppId");
		wx.setAccessible(true);
		Object appId = wx.get(YSDKSystem.getInstance());
		wx.set(YSDKSystem.getInstance(), "");
		try {
			sdk.login(act, "myself", "gk1");
			idle();
			chooser().get(0).performClick();
			await(() -> last().startsWith("login 1"));
			assertEquals("login 1 0 0 myself", last());
			assertEquals("请安装微信后再登录游戏", ShadowToast.getTextOfLatestToast());

			got.clear();
			// Called straight on QQSDK2 with no cs, so the failure record ends with an empty cs
			// field.
			QQSDK2.loginSDK(act, null);
			dialog().dismiss();
			await(() -> !got.isEmpty());
			assertEquals("login 1 0 0 ", last());

			got.clear();
			// An empty Intent takes the chooser path too and fails the same way.
			QQSDK2.loginSDK(act, new Intent());
			idle();
			chooser().get(0).performClick();
			await(() -> !got.isEmpty());
			assertEquals("login 1 0 0 ", last());
		} finally {
			wx.set(YSDKSystem.getInstance(), appId);
		}
	}

	@Test
	public void logoutReportsAndBringsTheChooserBack() throws Exception {
		loginQQ();
		sdk.outLogout(act);
		await(() -> last().startsWith("login 2"));
		// Logout reports code 2 with sid and uid back at "0" and an empty cs.
		assertEquals("login 2 0 0 ", last());
		AlertDialog before = dialog();
		sdk.login(act, "myself", "gk1");
		idle();
		// After logout nothing is cached, so login shows a new chooser instead of answering at
		// once.
		assertNotSame(before, dialog());
		assertTrue(dialog().isShowing());
	}
}
