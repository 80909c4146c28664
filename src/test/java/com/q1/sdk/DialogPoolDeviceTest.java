/*
 * Exercises several Q1 SDK pieces under Robolectric, using the Activity and the initialised Q1Sdk
 * that Q1TestBase prepares. The pieces are the singleton DialogController's full-screen and
 * small-dialog stacks, the getters of ObjectPoolController, the Parcel form of PaymentBo and
 * MdidAdapter's device-id reporting. Dialog tests push dialogs, drain the main looper with idle(),
 * and only then check which dialogs are showing, so each assertion sees the state after queued
 * work has run. Because the controller is shared, the base class closes both stacks after every
 * test.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Parcel;
import android.provider.Settings;

import com.q1.sdk.adapter.MdidAdapter;
import com.q1.sdk.bo.PaymentBo;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.ui.BaseSmallDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DialogPoolDeviceTest extends Q1TestBase {
    /**
     * Same singleton the base class's teardown closes, so dialogs left open here do not reach the
     * next test.
     */
    private final DialogController dc = DialogController.getInstance();

    /**
     * Only the top of the full-screen stack is visible: showing d2 hides d1, back() dismisses d2
     * and shows d1 again, and a back() with one dialog left leaves none showing.
     */
    @Test
    public void dialogStackShowsOnlyTopAndBackReturns() {
        Dialog d1 = new Dialog(activity);
        Dialog d2 = new Dialog(activity);
        dc.showDialog(d1);
        dc.showDialog(d2);
        idle();
        assertFalse(d1.isShowing());
        assertTrue(d2.isShowing());
        dc.back();
        idle();
        assertFalse(d2.isShowing());
        assertTrue(d1.isShowing());
        dc.back();
        idle();
        assertFalse(d1.isShowing());
    }

    /**
     * Small dialogs stack apart from full-screen ones: s2 hides s1 but shows alongside full,
     * close() dismisses only the full-screen dialog, and closeSmallDialog() is needed to dismiss
     * s2.
     */
    @Test
    public void smallDialogsKeepTheirOwnStack() {
        BaseSmallDialog s1 = new BaseSmallDialog(activity, "a") { };
        BaseSmallDialog s2 = new BaseSmallDialog(activity, "b") { };
        Dialog full = new Dialog(activity);
        dc.showDialog(full);
        dc.showSmallDialog(s1);
        dc.showSmallDialog(s2);
        idle();
        assertFalse(s1.isShowing());
        assertTrue(s2.isShowing() && full.isShowing());
        dc.close();
        idle();
        assertFalse(full.isShowing());
        assertTrue(s2.isShowing());
        dc.closeSmallDialog();
        idle();
        assertFalse(s2.isShowing());
    }

    /**
     * Every method ObjectPoolController declares is called statically with no arguments, so each
     * must be static, parameterless and callable from this package, or invoke throws. Each must
     * return the same object on both calls, an instance of its return type, from the sibling impl
     * package: a getter typed a.b.Foo must return a class in a.b.impl. The count fixes the
     * declared methods at 13, synthetic ones included, so adding or removing one fails the test.
     */
    @Test
    public void poolGivesOneInstancePerImpl() throws Exception {
        int getters = 0;
        for (Method m : ObjectPoolController.class.getDeclaredMethods()) {
            Object first = m.invoke(null);
            assertSame(first, m.invoke(null));
            assertTrue(m.getReturnType().isInstance(first));
            assertEquals(m.getReturnType().getPackage().getName() + ".impl", first.getClass().getPackage().getName());
            getters++;
        }
        assertEquals(13, getters);
    }

    @Test
    public void paymentBoParcelRoundTripAndResult() {
        PaymentBo bo = new PaymentBo("支付完成", 1004);
        bo.hasDispatch = true;
        Parcel p = Parcel.obtain();
        bo.writeToParcel(p, 0);
        // Rewinds the read position; without it createFromParcel would start reading at the end of
        // what was just written.
        p.setDataPosition(0);
        // The round trip must keep message, code and hasDispatch, which is set by hand above so
        // that its writing is checked too.
        PaymentBo back = PaymentBo.CREATOR.createFromParcel(p);
        assertEquals("支付完成", back.message);
        assertEquals(1004, back.code);
        assertTrue(back.hasDispatch);
        // transform2PaymentResult carries code into getResult() and message into getMessage().
        PaymentResult r = back.transform2PaymentResult();
        assertEquals(1004, r.getResult());
        assertEquals("支付完成", r.getMessage());
    }

    /**
     * With ANDROID_ID set, an adapter with an updater passes it three ids, and one with a null
     * updater must finish without throwing. After ANDROID_ID is cleared, the updater is not
     * called, so the list stays at three. The Q1SDK log must then hold two "return value: 0"
     * entries and one "return value: 1008612" entry.
     */
    @Test
    public void mdidGivesIdsToUpdaterOnlyOnSupportedDevice() {
        List<String> ids = new ArrayList<>();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        new MdidAdapter((o, v, a) -> { ids.add(o); ids.add(v); ids.add(a); }).getDeviceIds(activity);
        new MdidAdapter(null).getDeviceIds(activity);
        assertEquals(3, ids.size());
        // distinct() runs before the filter, so a repeated id or an empty or null one drops the
        // count below three.
        assertEquals(3, ids.stream().distinct().filter(s -> s != null && !s.isEmpty()).count());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        new MdidAdapter((o, v, a) -> ids.add(o)).getDeviceIds(activity);
        assertEquals(3, ids.size());
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("Q1SDK").forEach(l -> logs.add(l.msg));
        assertEquals(2, logs.stream().filter("return value: 0"::equals).count());
        assertTrue(logs.contains("return value: 1008612"));
    }
}
