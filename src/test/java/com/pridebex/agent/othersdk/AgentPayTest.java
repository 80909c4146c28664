/*
 * Tests recharges and the resending of an unconfirmed order, with Billing.answer deciding whether
 * the loopback billing server confirms (order, openId, amount). start() and restore() set it to
 * refuse all, so each test installs its own rule before paying. Pay results reach got as "pay code
 * order cs", where order is the game's order id and cs its callback data. The pending order lives
 * in QQSDK2.sharedOrder as "order|amount|gameOrder|product|cs", and outInGame with scene 0 sends
 * it again.
 */
package com.pridebex.agent.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pridebex.agent.aidl.LingliuSdk;
import com.pridebex.agent.sdk.ChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.Billing;

/** Pay, and role data re-sending a pending order. */
public class AgentPayTest extends AgentTestBase {

	@Test
	public void unpaidThenPaidRecharge() throws Exception {
		loginQQ();
		sdk.pay(act, "m1", "ext1", "6", "60 gems", "myself", "gk1");
		await(() -> last().startsWith("pay"));
		assertEquals("pay 1 m1 ext1", last());
		// A refused recharge leaves an empty string, not a missing key: the default "x" would show
		// if the key were absent.
		assertEquals("", QQSDK2.sharedOrder.getString("unCompletedOrder", "x"));

		// the price goes out as tenths of a yuan: 6 → 60
		Billing.answer = (order, openId, amount) -> amount == 60;
		got.clear();
		sdk.pay(act, "m2", "ext2", "6", "60 gems", "myself", "gk1");
		await(() -> !got.isEmpty());
		// Billing accepts only 60, so a code-0 payback proves the price "6" was sent as 60.
		assertEquals("pay 0 m2 ext2", last());
	}

	@Test
	public void roleDataResendsAPendingOrderOnce() throws Exception {
		loginQQ();
		// a recharge whose answer never came, as paySDK records it (6.5 yuan = 65) with its URL
		QQSDK2.sharedPreferences.edit().putString("getbanlanceurl", "http://127.0.0.1:18765/agent/confirm").commit();
		QQSDK2.sharedOrder.edit().putString("unCompletedOrder", "o9|65|m9|gems|cb9").commit();
		Billing.answer = (order, openId, amount) -> order.equals("o9") && amount == 65;
		sdk.outInGame("{\"serverId\":\"s1\",\"sceneValue\":\"1\"}");
		// Scene 1 does not resend, so the pending record is still stored unchanged.
		idle();
		assertEquals("o9|65|m9|gems|cb9", QQSDK2.sharedOrder.getString("unCompletedOrder", ""));
		sdk.outInGame("{\"serverId\":\"s1\",\"sceneValue\":\"0\"}");
		await(() -> last().startsWith("pay"));
		// The resend reports the record's third field as order and its fifth as cs.
		assertEquals("pay 0 m9 cb9", last());
		sdk.outInGame("{\"serverId\":\"s1\",\"sceneValue\":\"0\"}");
		// After confirmation nothing is resent: the third report starts no service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

		// no product name and no callback data: the record ends in two empty fields
		QQSDK2.sharedOrder.edit().putString("unCompletedOrder", "o8|60|m8||").commit();
		Billing.answer = (order, openId, amount) -> order.equals("o8");
		sdk.outInGame("{\"serverId\":\"s1\",\"sceneValue\":\"0\"}");
		await(() -> last().startsWith("pay 0 m8"));
		// A confirmed resend clears the record to an empty string, even when its last two fields
		// were empty.
		assertEquals("", QQSDK2.sharedOrder.getString("unCompletedOrder", "x"));
	}

	@Test
	public void payTypeZeroUsesTheChargePage() throws Exception {
		set(LingliuSdk.class, "payType", "0");
		sdk.pay(act, "m3", "ext3", "6", "60 gems", "myself", "gk1");
		Intent page = shadowOf(act).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), page.getComponent().getClassName());

		// Both page instances are built from the same Intent, so both carry order m3.
		Activity charge = Robolectric.buildActivity(ChargeActivity.class, page).setup().get();
		button(charge, "取消").performClick();
		// Cancel reports at once with code 1, without waiting on a service, so no await is needed.
		assertEquals("pay 1 m3 ext3", last());
		assertTrue(charge.isFinishing());

		Billing.answer = (order, openId, amount) -> amount == 60;
		charge = Robolectric.buildActivity(ChargeActivity.class, page).setup().get();
		button(charge, "确认支付").performClick();
		assertTrue(charge.isFinishing());
		await(() -> last().startsWith("pay 0"));
		assertEquals("pay 0 m3 ext3", last());
	}

	/**
	 * Scans the page's touchable views for a Button whose text equals text exactly; AssertionError
	 * names the button when none matches.
	 */
	private static Button button(Activity a, String text) {
		for (View v : a.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
