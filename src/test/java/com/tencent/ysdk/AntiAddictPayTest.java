/*
 * Tests the anti-addiction timing, instruction delivery, execute reports, real-name query and
 * recharge paths of YSDKApi against a loopback server. The server's backend classes record
 * requests in static collections (TIMING, EVENTS, REPORTS) and answer from static settings
 * (limitSeconds, LOGIN_RULES, REAL_NAME, Billing.answer). setUp clears module and task state left
 * by earlier tests, re-initialises the system, resumes an Activity and installs listeners that
 * append to thread-safe lists. tearDown ends timing, logs out and restores the server settings
 * tests change. Results come back through the main looper, so tests wait with await(); game
 * duration follows the clock advanced by idleFor(), and the timing task is run by hand to trigger
 * its report.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.timertask.BaseTask;
import com.tencent.ysdk.shell.framework.timertask.TaskManager;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionInterface;
import com.tencent.ysdk.shell.module.antiaddiction.impl.AntiAddictModule;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.Billing;
import standin.server.LoopbackServer;
import standin.server.YsdkAntiBackend;
import standin.server.YsdkCoreBackend;
import standin.server.YsdkUserBackend;

/** Anti-addiction timing, instructions, reports, real-name query and recharge via YSDKApi. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictPayTest {
    /**
     * Copy-on-write lists, because listeners may add entries from other threads while await()
     * reads them on the test thread.
     */
    private final List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
    /** "login:"/"time:" + rule name + (":main" when delivered on the main thread). */
    private final List<String> notices = new CopyOnWriteArrayList<>();
    /**
     * Each AntiAddictRet passed to either anti-addiction listener, in the same order as notices.
     */
    private final List<AntiAddictRet> instructions = new CopyOnWriteArrayList<>();
    /**
     * Kept as a controller so tests can move the Activity through pause, stop, restart and resume.
     */
    private ActivityController<Activity> activity;
    /**
     * Billing.answer as found at setUp, restored in tearDown after a test replaces it.
     */
    private Billing.Answer shipped;

    @Before
    public void setUp() throws Exception {
        LoopbackServer.start();
        shipped = Billing.answer;
        // The module's statics outlive earlier tests in this JVM: no start set, no task, no visitor.
        Field started = AntiAddictModule.class.getDeclaredField("sUserSetStartGame");
        started.setAccessible(true);
        started.setBoolean(null, false);
        // Drops any timing task a previous test left registered, so task() starts out null.
        TaskManager.getInstance().removeTask("YSDKGameDuration");
        YSDKSystem.getInstance().tearDown();
        YSDKSystem.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // The Activity is resumed before YSDKApi.init(), since YSDKSystemTest shows that init
        // before any activity does nothing.
        activity = Robolectric.buildActivity(Activity.class).setup();
        YSDKApi.init();
        // Clears the visitor flag that a real-name test may have left set.
        module().setVisitorState(false);
        // Made unique per test with System.nanoTime(), so this test does not log in as an earlier
        // test's account.
        Tencent.account = "ya_" + System.nanoTime();
        // Only login answers are kept; wakeup and relation notices are ignored.
        YSDKApi.setUserListener(new UserListener() {
            public void OnLoginNotify(UserLoginRet ret) {
                logins.add(ret);
            }

            public void OnWakeupNotify(WakeupRet ret) {
            }

            public void OnRelationNotify(UserRelationRet ret) {
            }
        });
        // Both limit kinds go through note(), tagged "login:" or "time:".
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            public void onLoginLimitNotify(AntiAddictRet ret) {
                note("login:", ret);
            }

            public void onTimeLimitNotify(AntiAddictRet ret) {
                note("time:", ret);
            }
        });
    }

    /**
     * Adds the instruction and its notice string. A time-limit rule r delivered on the main thread
     * becomes "time:r:main"; off the main thread it becomes "time:r".
     */
    private void note(String kind, AntiAddictRet ret) {
        instructions.add(ret);
        notices.add(kind + ret.getTraceRuleName() + (Looper.myLooper() == Looper.getMainLooper() ? ":main" : ""));
    }

    /**
     * Ends timing and removes any remaining YSDKGameDuration task before logging out. It then puts
     * limitSeconds back to 5400 and Billing.answer back to the saved value, since both are static
     * and shared with later tests.
     */
    @After
    public void tearDown() {
        YSDKApi.setAntiAddictGameEnd();
        TaskManager.getInstance().removeTask("YSDKGameDuration");
        YSDKApi.logout();
        YsdkAntiBackend.limitSeconds = 5400;
        Billing.answer = shipped;
    }

    /**
     * Each round first drains the main looper, so results posted there by background work are
     * delivered before the condition is read. If the condition still fails, the loop fails with
     * "timed out" once ten seconds have passed, or otherwise sleeps 5 ms and tries again.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
    }

    /** Logs in with QQ; returns the openid of the first answer that carries one. */
    private String login() throws Exception {
        // Answers already in logins are skipped, so an earlier login cannot satisfy the wait.
        int before = logins.size();
        YSDKApi.login(ePlatform.QQ);
        // Answers with an empty open_id are passed over; only one carrying an id ends the wait.
        await(() -> logins.stream().skip(before).anyMatch(r -> !r.open_id.isEmpty()));
        return last().open_id;
    }

    private UserLoginRet last() {
        return logins.get(logins.size() - 1);
    }

    /**
     * Null when no timing task is registered, which tests use to tell whether timing is running.
     */
    private static BaseTask task() {
        return TaskManager.getInstance().getTaskByName("YSDKGameDuration");
    }

    /** The timing facts the server received for openId, as "factType:duration". */
    private static List<String> facts(String openId) {
        List<String> out = new ArrayList<>();
        // Records keep the order the server received them: a start, a tick at 30 s and an end at
        // 45 s give "11:0", "12:30", "13:45".
        for (Map<String, String> q : YsdkAntiBackend.TIMING) {
            if (openId.equals(q.get("openid"))) {
                out.add(q.get("factType") + ":" + q.get("duration"));
            }
        }
        return out;
    }

    /**
     * True if any recorded event with this name has key set to value; an event lacking the key
     * never matches, because value is the receiver of equals.
     */
    private static boolean hasEvent(String event, String key, String value) {
        for (Map<String, String> q : YsdkCoreBackend.EVENTS) {
            if (event.equals(q.get("event")) && value.equals(q.get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the main looper's clock forward and runs what falls due. Game duration is measured on
     * this clock: 30 seconds idled followed by a task run gives a duration of 30.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Start reports fact 11 with 0. After 30 s, the hand-run task reports 12 with 30. Fifteen
     * seconds later, the end reports 13 with 45 and removes the task.
     */
    @Test
    public void gameTimeRunsFromStartToEnd() throws Exception {
        String openId = login();
        assertTrue(YSDKApi.setAntiAddictGameStart());
        assertNotNull(task());
        await(() -> facts(openId).size() == 1);
        idleFor(30);
        task().run();
        await(() -> AntiAddictionApi.getInstance().getGameDuration() == 30);
        idleFor(15);
        assertTrue(YSDKApi.setAntiAddictGameEnd());
        assertNull(task());
        await(() -> AntiAddictionApi.getInstance().getGameDuration() == 45);
        assertEquals(List.of("11:0", "12:30", "13:45"), facts(openId));
    }

    /**
     * Stopping the Activity acts like an end: the task goes away and 13:20 is sent. Resuming
     * starts a new session with 11:0, and a tick 5 s later sends 12:5. The reported duration
     * counts from the restart, while getGameDuration() keeps the 20 + 5 = 25 total.
     */
    @Test
    public void backgroundEndsTimingAndForegroundRestartsIt() throws Exception {
        String openId = login();
        assertTrue(YSDKApi.setAntiAddictGameStart());
        await(() -> facts(openId).size() == 1);
        idleFor(20);
        activity.pause().stop();
        assertNull(task());
        await(() -> facts(openId).size() == 2);
        activity.restart().resume();
        assertNotNull(task());
        await(() -> facts(openId).size() == 3);
        idleFor(5);
        task().run();
        await(() -> AntiAddictionApi.getInstance().getGameDuration() == 25);
        assertEquals(List.of("11:0", "13:20", "11:0", "12:5"), facts(openId));
    }

    /**
     * Start is refused before login, while the Activity is stopped, when already started, and once
     * mIsNeedCheckRealName is turned off; end is refused before any start and after an end. With
     * the switch off, checkAntiAddictionLoginRules also returns false for a night instruction and
     * leaves visitor state off.
     */
    @Test
    public void startAndEndRefuseAsTheModuleSays() throws Exception {
        assertFalse("no login", YSDKApi.setAntiAddictGameStart());
        assertFalse("not started", YSDKApi.setAntiAddictGameEnd());
        login();
        activity.pause().stop();
        assertFalse("background", YSDKApi.setAntiAddictGameStart());
        activity.restart().resume();
        assertTrue(YSDKApi.setAntiAddictGameStart());
        assertFalse("already started", YSDKApi.setAntiAddictGameStart());
        assertTrue(YSDKApi.setAntiAddictGameEnd());
        assertFalse("ended", YSDKApi.setAntiAddictGameEnd());
        // The switch is a declared field of the module class, so it is set through reflection on
        // the module instance.
        Field sw = module().getClass().getDeclaredField("mIsNeedCheckRealName");
        sw.setAccessible(true);
        sw.setBoolean(module(), false);
        assertFalse("switch off", YSDKApi.setAntiAddictGameStart());
        assertFalse(AntiAddictionApi.getInstance().checkAntiAddictionLoginRules(
                judge("fcm", "night", null), null, new Recorder(), false));
        assertFalse(AntiAddictionApi.getInstance().isVisitorState());
    }

    /**
     * With a 20 s limit and 25 s played, the hand-run tick brings one type-2 instruction to
     * onTimeLimitNotify on the main thread. It leaves the duration at 25 and records an
     * instruction request event with opportunity "time".
     */
    @Test
    public void timeLimitInstructionReachesListenerOnMainThread() throws Exception {
        YsdkAntiBackend.limitSeconds = 20;
        String openId = login();
        assertTrue(YSDKApi.setAntiAddictGameStart());
        await(() -> facts(openId).size() == 1);
        idleFor(25);
        task().run();
        await(() -> !notices.isEmpty());
        assertEquals(List.of("time:time_limit_20:main"), notices);
        assertEquals(2, instructions.get(0).type);
        assertEquals(25, AntiAddictionApi.getInstance().getGameDuration());
        await(() -> hasEvent("YSDK_Instruction_Request", "Instruction_opportunity", "time"));
    }

    /**
     * With a judgeLoginData answer stored for this openid, the next login of the same user still
     * succeeds with flag 0. Its night instruction reaches onLoginLimitNotify on the main thread,
     * and visitor state stays off.
     */
    @Test
    public void loginInstructionReachesLoginLimitListener() throws Exception {
        String openId = login();
        YsdkUserBackend.LOGIN_RULES.put(openId, "{\"judgeLoginData\":" + judge("fcm", "night", null) + "}");
        String again = login();
        assertEquals(openId, again);
        assertEquals(0, last().flag);
        await(() -> !notices.isEmpty());
        assertEquals(List.of("login:night:main"), notices);
        assertFalse(AntiAddictionApi.getInstance().isVisitorState());
    }

    /**
     * A real-name rule with a page url, plus visitor login allowed, makes the login answer carry
     * flag 3103 and opens a window. Dismissing that window produces a new login answer with flag 0
     * and message "visitor login", and visitor state turns on.
     */
    @Test
    public void realNameWindowCloseLogsInAsVisitor() throws Exception {
        String openId = login();
        String url = "http://127.0.0.1:18765/real_name?openid=" + openId;
        YsdkUserBackend.LOGIN_RULES.put(openId, "{\"judgeLoginData\":" + judge("xg_smrz", "smrz", url)
                + ",\"visitorLoginData\":{\"visitorSwitch\":1,\"visitorLoginState\":0,"
                + "\"visitorLoginUrl\":\"http://127.0.0.1:18765/visitor\"}}");
        login();
        assertEquals(3103, last().flag);
        // The window appears after the answer, so the test waits until the latest dialog exists
        // and is showing before dismissing it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog window = ShadowDialog.getLatestDialog();
        int before = logins.size();
        window.dismiss();
        await(() -> logins.size() > before);
        UserLoginRet visitor = last();
        assertEquals(0, visitor.flag);
        assertEquals("visitor login", visitor.msg);
        assertTrue(AntiAddictionApi.getInstance().isVisitorState());
    }

    /**
     * Calls the module directly. A real-name rule with visitorLoginState 1 returns true, calls
     * onRealNameCheckFailed and calls the register-window-close listener on the main thread,
     * without turning on visitor state. A night rule returns true and calls onExecuteInstruction,
     * and an answer with no instructions returns false.
     */
    @Test
    public void realNameCheckBranches() throws Exception {
        AntiAddictionInterface m = module();
        List<String> closed = new CopyOnWriteArrayList<>();
        m.setRegisterWindowClose(() -> closed.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        Recorder cb = new Recorder();
        assertTrue(m.checkAntiAddictionLoginRules(judge("xg_smrz", "smrz", "http://127.0.0.1:18765/rn"),
                new JSONObject("{\"visitorSwitch\":1,\"visitorLoginState\":1}"), cb, true));
        // The close listener is awaited before cb.calls is read, since it may arrive after the
        // call returns.
        await(() -> !closed.isEmpty());
        assertEquals(List.of("failed"), cb.calls);
        assertEquals(List.of("main"), closed);
        assertFalse(m.isVisitorState());

        assertTrue(m.checkAntiAddictionLoginRules(judge("fcm", "night", null), null, cb, true));
        assertEquals(List.of("failed", "execute:night"), cb.calls);
        assertFalse(m.checkAntiAddictionLoginRules(new JSONObject("{\"ret\":0,\"instructions\":[]}"), null, cb, false));
        assertFalse(m.isVisitorState());
    }

    /**
     * antiAddictionInstruct passes state 1 to the login-limit listener and state 2 to the
     * time-limit listener; state 3 reaches neither.
     */
    @Test
    public void authStateOneAndTwoAreForwarded() throws Exception {
        AntiAddictRet ret = new AntiAddictRet(new SingleInstructionModel(new JSONObject("{\"ruleName\":\"r\"}")), "t");
        module().antiAddictionInstruct(1, ret);
        module().antiAddictionInstruct(2, ret);
        module().antiAddictionInstruct(3, ret);
        assertEquals(List.of("login:r:main", "time:r:main"), notices);
    }

    /**
     * The report carries execTime in whole seconds: 1700000000123 ms becomes "1700000000",
     * dropping the 123 ms. It also carries the rule name, the logged-in openid and platform "1".
     * An event with the same trace id is recorded too, under the key antiAddcitTraceId as it
     * stands.
     */
    @Test
    public void reportExecuteSendsReportAndStat() throws Exception {
        String openId = login();
        String trace = "trace-" + openId;
        AntiAddictRet ret = new AntiAddictRet(new SingleInstructionModel(
                new JSONObject("{\"type\":1,\"ruleFamily\":\"fcm\",\"ruleName\":\"night\"}")), trace);
        YSDKApi.reportAntiAddictExecute(ret, 1700000000123L);
        await(() -> YsdkAntiBackend.REPORTS.stream().anyMatch(q -> trace.equals(q.get("instrTraceId"))));
        Map<String, String> q = YsdkAntiBackend.REPORTS.stream()
                .filter(r -> trace.equals(r.get("instrTraceId"))).findFirst().get();
        assertEquals("1700000000", q.get("execTime"));
        assertEquals("night", q.get("ruleName"));
        assertEquals(openId, q.get("openid"));
        assertEquals("1", q.get("platform"));
        await(() -> hasEvent("YSDK_Anti_Addiction", "antiAddcitTraceId", trace));
    }

    /**
     * Each query answers with the server's real-name state for this user: 0 before REAL_NAME has
     * an entry, 1 after. Waiting after each call keeps the order.
     */
    @Test
    public void queryCertificationAnswersServerState() throws Exception {
        String openId = login();
        List<Integer> states = new CopyOnWriteArrayList<>();
        AntiAddictionApi.getInstance().queryCertification(states::add);
        await(() -> states.size() == 1);
        YsdkAntiBackend.REAL_NAME.put(openId, 1);
        AntiAddictionApi.getInstance().queryCertification(states::add);
        await(() -> states.size() == 2);
        assertEquals(List.of(0, 1), states);
    }

    /**
     * Before login, recharge answers once with flag 1018. After login it answers with ret 0 and
     * payState 1, and with payState 0 once Billing.answer accepts the order. The final idle and
     * size check make sure no second answer for the same call is posted.
     */
    @Test
    public void rechargeNotifiesOnceWithBillingAnswer() throws Exception {
        List<PayRet> rets = new CopyOnWriteArrayList<>();
        YSDKApi.recharge("1", "60", false, new byte[] {1}, "order-0", rets::add);
        await(() -> rets.size() == 1);
        assertEquals(1018, rets.get(0).flag);
        String openId = login();
        YSDKApi.recharge("1", "60", false, new byte[] {1}, "order-1", rets::add);
        await(() -> rets.size() == 2);
        assertEquals(0, rets.get(1).ret);
        assertEquals(1, rets.get(1).payState);
        // Accepts only order-2 from this user for amount 60, so nothing else is affected.
        Billing.answer = (order, id, amount) -> "order-2".equals(order) && openId.equals(id) && amount == 60;
        YSDKApi.recharge("1", "60", false, new byte[] {1}, "order-2", rets::add);
        await(() -> rets.size() == 3);
        assertEquals(0, rets.get(2).payState);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rets.size());
    }

    /**
     * Looks the module up by its registered name; the cast requires it to implement
     * AntiAddictionInterface.
     */
    private static AntiAddictionInterface module() {
        return (AntiAddictionInterface) ModuleManager.getInstance().getModuleByName("antiAddiction");
    }

    /**
     * Builds a login judgement with ret 0, traceId "tr-" + rule and one type-1 instruction whose
     * content and ruleName are rule; judge("fcm", "night", null) gives traceId "tr-night" and url
     * "". A null url is stored as "" because JSONObject.put with a null value removes the key.
     */
    private static JSONObject judge(String family, String rule, String url) throws Exception {
        return new JSONObject().put("ret", 0).put("traceId", "tr-" + rule).put("instructions", new org.json.JSONArray()
                .put(new JSONObject().put("type", 1).put("title", "提示").put("content", rule)
                        .put("url", url == null ? "" : url).put("ruleFamily", family).put("ruleName", rule)));
    }

    /**
     * Records each login callback as a string, in call order, in a copy-on-write list, since calls
     * may come from another thread.
     */
    private static class Recorder implements LoginAntiAddictCallBack {
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onExecuteInstruction(AntiAddictRet ret) {
            calls.add("execute:" + ret.getTraceRuleName());
        }

        public void onVisitorLogin() {
            calls.add("visitor");
        }

        public void onRequestLogin(int visitorSwitch) {
            calls.add("request:" + visitorSwitch);
        }

        public void onRegisterRealName() {
            calls.add("register");
        }

        public void onRealNameCheckFailed() {
            calls.add("failed");
        }
    }
}
