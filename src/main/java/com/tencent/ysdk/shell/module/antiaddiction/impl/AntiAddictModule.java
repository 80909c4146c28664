/*
 * Runs the SDK's anti-addiction flow: login-time rules from server judgement data, play-time
 * tracking with timing requests, and the web windows and listener calls that follow from them.
 * checkAntiAddictionLoginRules turns each login instruction into an InnerInstruction and hands it
 * to executeLoginInstruction, which calls the login callback and posts a message to a main-thread
 * Handler. The Handler opens real-name, visitor-login or guide pages through loadUrl, or forwards
 * instructions to the AntiAddictListener. setGameStart, setGameBackground,
 * resetGameStartFromBackground and setGameEnd start and stop a task named "YSDKGameDuration" and
 * send timing requests whose responses post time-limit instructions. init must run first, because
 * it creates the Handler that every posting path uses.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKLifeCycle;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.framework.timertask.BaseTask;
import com.tencent.ysdk.shell.framework.timertask.TaskManager;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowser;
import com.tencent.ysdk.shell.framework.web.router.IntentRouter;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionInterface;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.request.JudgeTimingRequest;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.request.QueryCertificationRequest;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.request.ReportExecuteRequest;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam.JudgeTimingRequestParam;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam.ReportExecuteRequestParam;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.response.JudgeTimingResponse;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.response.QueryCertificationResponse;
import com.tencent.ysdk.shell.module.antiaddiction.impl.model.InnerInstruction;
import com.tencent.ysdk.shell.module.antiaddiction.impl.model.LoginJudgeModel;
import com.tencent.ysdk.shell.module.antiaddiction.impl.model.VisitorLoginModel;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AntiAddictModule extends Module implements AntiAddictionInterface {

	/**
	 * Main-looper Handler that init creates; it is null until then, so any method that posts a
	 * message needs init to have run first.
	 */
	private Handler mUiHandler;
	
	private AntiAddictListener mAntiAddictListener;

	private AntiRegisterWindowCloseListener mAntiRegisterWindowCloseListener;

    /**
     * Static, so one setLogEnable call affects every instance; printLogInDebug writes to logcat
     * only while it is true.
     */
    private static boolean sLogEnable = false;

    /**
     * 用户是否设置过游戏开始
     */
    private static boolean sUserSetStartGame = false;

	/**
	 * The instruction most recently passed to executeLoginInstruction; with several instructions
	 * in one login it ends up holding the last one, and visitorLogin and registerRealName act on
	 * it.
	 */
	private InnerInstruction mInnerInstruction;
	// 当前游戏时长
    private int mDuration;

	// 是否需要实名认证
    private boolean mIsNeedCheckRealName = false;

    /**
     * Static visitor flag; it becomes the visitorSwitch field (1 or 0) of every timing request.
     */
    private static boolean sIsVisitor = false;

    //实名认证界面push 标识
    private static final String REAL_NAME_WINDOW_PUSH_ID = "YSDKRealNameRegister";

    //登陆窗口push 标识
    private static final String VISITOR_TIPS_PUSH_ID = "YSDKVisitorWindow";
	//游客设置引导窗口push id
	private static final String VISITOR_GUIDE_PUSH_ID = "YSDKVisitorGuideWindow";

    // 触发反沉迷指令时机 -- 登陆请求触发
    private static final String REPORT_OPPORTUNITY_LOGIN = "login";
    // 触发反沉迷指令时机 -- 游戏时长定时触发
    private static final String REPORT_OPPORTUNITY_TIME = "time";

    // 实名认证指令的规则族
    private static final String RULE_FAMILY_REAL_NAME = "xg_smrz";

	/**
	 * Message codes that mUiHandler switches on; an unknown code falls to the default case and
	 * does nothing.
	 */
	private static final int MSG_NOTIFY_REGISTER_REAL_NAME = 1;
	private static final int MSG_NOTIFY_LOGIN_INSTRUCTION = 2;
	private static final int MSG_NOTIFY_TIME_LIMIT_INSTRUCTION = 3;
    private static final int MSG_NOTIFY_VISITOR_LOGIN = 4;
	private static final int MSG_NOTIFY_REAL_NAME_CHECK_FAILED = 5;
	private static final int MSG_NOTIFY_VISITOR_GUIDE = 6;

    public AntiAddictModule() {
        // Module name under which the framework registers this module.
        this.name = "antiAddiction";
    }

    @Override
	public void init() {
		super.init();
        // 读取实名认证开关配置信息
        mIsNeedCheckRealName = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false);
		// Bound to the main looper, so every window and listener call below runs on the UI thread
		// whatever thread posted the message.
		mUiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_NOTIFY_REGISTER_REAL_NAME: {
						if (msg.obj instanceof InnerInstruction) {
							InnerInstruction innerInstruction = (InnerInstruction) msg.obj;
							final AntiAddictRet instruction = innerInstruction.getInstruction();
							final LoginAntiAddictCallBack loginAntiAddictCallBack = innerInstruction.getLoginCallback();
							// visitorSwitch is captured now so the close callback passes the value
							// from the instruction that opened the window.
							final int visitorSwitch = innerInstruction.getVisitorLoginModel().visitorSwitch;
							HashMap<String, String> extra_data = new HashMap<>();
							// Window size percentages: 95 by 95 in portrait, 95 high by 80 wide in
							// landscape.
							extra_data.put("webview_outer_close", "false");
							extra_data.put("webview_portrait_height", "95");  //竖屏状态窗口高度占比为95%
							extra_data.put("webview_portrait_width", "95");   //竖屏状态窗口宽度占比为95%
							extra_data.put("webview_landscape_height", "95");  //横屏状态窗口高度占比为95%
							extra_data.put("webview_landscape_width", "80");  //横屏状态窗口宽度占比为80%
							extra_data.put("pushId", REAL_NAME_WINDOW_PUSH_ID);  //设置弹框标识
                            String url = instruction.url;
                            loadUrl(url, extra_data, new YSDKWebBrowser.OnBrowserStateChangeListener() {
                                @Override
                                public void onClose(int result) {
                                    if (loginAntiAddictCallBack != null) {
                                        // Closing the real-name page asks the login flow to log in
                                        // again with the captured visitor switch.
                                        loginAntiAddictCallBack.onRequestLogin(visitorSwitch);
                                    }
                                }

                                @Override
                                public void onPageStart() {

                                }

                                @Override
                                public void onPageFinish() {

                                }
                            });
							// loadUrl only queues the jump on the decor view, so this execution
							// report uses the time the window was requested, which is before the
							// page shows.
							reportExecute(instruction, System.currentTimeMillis());
						}
						break;
					}
					case MSG_NOTIFY_LOGIN_INSTRUCTION:
						try
						{
							// This case, like cases 3, 4 and 5, sits in a try block: any Throwable
							// thrown by the listener is reported through StatHelper and the
							// message is dropped; cases 1 and 6 have no such guard.
							if (msg.obj instanceof AntiAddictRet && mAntiAddictListener != null)
							{
								mAntiAddictListener.onLoginLimitNotify((AntiAddictRet) msg.obj);
							}
							break;
						}catch (Throwable e)
						{
							StatHelper.reportStatError(null,e);
							break;
						}
					case MSG_NOTIFY_TIME_LIMIT_INSTRUCTION:
						try
						{
							if (msg.obj instanceof AntiAddictRet && mAntiAddictListener != null)
							{
								mAntiAddictListener.onTimeLimitNotify((AntiAddictRet) msg.obj);
							}
							break;
						}catch (Throwable e)
						{
							StatHelper.reportStatError(null,e);
							break;
						}
                	case MSG_NOTIFY_VISITOR_LOGIN:
						try
						{
							if (msg.obj instanceof InnerInstruction) {
								InnerInstruction innerInstruction = (InnerInstruction) msg.obj;
								String url = innerInstruction.getVisitorLoginModel().visitorLoginUrl;
								LoginJudgeModel loginJudgeModel = innerInstruction.getVisitorLoginModel().loginJudgeModel;
								//游客登录态有指令时提示登录态防沉迷，否则拉起游客登录窗口
								if(loginJudgeModel!=null && loginJudgeModel.ret!=-1 && loginJudgeModel.instructionList != null && loginJudgeModel.instructionList.size() > 0){
									for (SingleInstructionModel instruction : loginJudgeModel.instructionList) {
										AntiAddictRet visitorLoginInstruction = new AntiAddictRet(instruction, loginJudgeModel.traceId);
										mAntiAddictListener.onLoginLimitNotify(visitorLoginInstruction);
									}
									break;
								}

                            	// An empty visitor login URL means nothing is shown for this
                            	// message.
                            	if (!TextUtils.isEmpty(url)) {
                                	HashMap<String, String> extraData = new HashMap<>();
									//拨起游客登录窗口
                                	extraData.put("webview_outer_close", "false");
                                	extraData.put("pushId", VISITOR_TIPS_PUSH_ID);  //设置弹框标识
									extraData.put("webview_showed_delay", "true");
									loadUrl(url, extraData, null);
                            	}
							}
							break;
						}catch (Throwable e)
						{
							StatHelper.reportStatError(null,e);
							break;
						}
					case MSG_NOTIFY_REAL_NAME_CHECK_FAILED:
						try {
							if(mAntiRegisterWindowCloseListener != null){
								// Reached from onRegisterWindowClose, which
								// executeLoginInstruction calls when a real-name check fails.
								mAntiRegisterWindowCloseListener.onWindowClose();
							}
							break;
						}catch (Throwable e)
						{
							StatHelper.reportStatError(null,e);
							break;
						}
					case MSG_NOTIFY_VISITOR_GUIDE:
						if (msg.obj instanceof InnerInstruction) {
							InnerInstruction innerInstruction = (InnerInstruction) msg.obj;
							String visitorGuideUrl = innerInstruction.getVisitorLoginModel().visitorGuideUrl;
							// The guide page opens only when the visitor model supplies a
							// non-empty URL.
							if (!TextUtils.isEmpty(visitorGuideUrl)){
								HashMap<String, String> extraData = new HashMap<>();
								//拨起游客引导窗口
								extraData.put("webview_outer_close", "false");
								extraData.put("pushId", VISITOR_GUIDE_PUSH_ID);  //设置弹框标识
								loadUrl(visitorGuideUrl, extraData, null);
							}
						}
						break;
					default:
						break;

				}
			}
		};
	}
	/**
	 * Opens a web page through IntentRouter on the current activity's decor view queue, then
	 * reports how long it took from this call to the end of the jump.
	 */
	private void loadUrl(final String link, final HashMap<String, String> extraData, final YSDKWebBrowser.OnBrowserStateChangeListener listener){
		// The start time is taken before posting, so the reported cost includes the wait in the
		// queue as well as the jump.
		final long startBuild = System.currentTimeMillis();
		loadUrlWhenActivityResumed(new Runnable() {
			@Override
			public void run() {
				IntentRouter.commonJump(YSDKSystem.getInstance().getPluginContext(), link, null, 2, extraData, listener);
				// Measured once the jump has run from the decor view's queue.
				final long costTime = System.currentTimeMillis() - startBuild;
				reportWebviewBuildCost(costTime, link, extraData);
			}
		});
	}

	/**
	 * Posts the runnable only when there is a current activity that is not finishing and has a
	 * window and decor view; otherwise it logs and drops the runnable, so no page opens and no
	 * build cost is reported.
	 */
	private void loadUrlWhenActivityResumed(final Runnable runnable) {
		final Activity activity = YSDKSystem.getInstance().getActivity();
		if (activity == null || activity.isFinishing() || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
			Logger.e("YSDK", "show real name window fail because cur activity is invalid");
			return;
		}

		// post to the decor view's message queue so the window is shown by the activity's UI thread
		final View decorView = activity.getWindow().getDecorView();
		decorView.post(runnable);
	}

	@Override
	public void onRegisterWindowClose(){
		// Sent through the Handler so the close listener runs on the main thread even when a login
		// callback thread triggers it.
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_REAL_NAME_CHECK_FAILED;
		mUiHandler.sendMessage(msg);
	}
    @Override
    public boolean isVisitorState() {
        return sIsVisitor;
    }

    @Override
    public void setVisitorState(boolean visitorState) {
        sIsVisitor = visitorState;
    }

    @Override
	protected void selfCheck() {
		super.selfCheck();
	}

	/**
	 * Returns true only when the real-name switch is on and the judgement has ret other than -1
	 * and at least one instruction; each instruction then runs through executeLoginInstruction in
	 * list order. For example, with the switch on, ret 0 and two instructions, both run,
	 * mInnerInstruction ends as the second, and the result is true. Every path that returns false
	 * also clears the visitor flag.
	 */
	@Override
	public boolean checkAntiAddictionLoginRules(final JSONObject judgeLoginData, final JSONObject loginSwitchData,
												LoginAntiAddictCallBack callback, boolean isCheckRealName) {
        // 实名认证开关关闭
        if (!mIsNeedCheckRealName) {
            // 更改全局标志位，当前状态非游客
            this.setVisitorState(false);
            return false;
        }
        LoginJudgeModel loginJudgeModel = new LoginJudgeModel(judgeLoginData);
        // 如果判定结果中没有指令就返回false
		if (loginJudgeModel.ret != -1 && loginJudgeModel.instructionList != null && loginJudgeModel.instructionList.size() > 0) {
            // 解析登录态防沉迷游客信息
            VisitorLoginModel visitorLoginModel = new VisitorLoginModel(loginSwitchData);
            for (SingleInstructionModel instruction : loginJudgeModel.instructionList) {
                AntiAddictRet antiAddictRet = new AntiAddictRet(instruction, loginJudgeModel.traceId);
                executeLoginInstruction(antiAddictRet, visitorLoginModel, callback, isCheckRealName);
			}
		} else {
			this.setVisitorState(false);
			return false;
		}
		return true;
	}

	/**
	 * 上报webview构建耗时
	 * @param costTime 构建耗时
	 * @param url 目标url
	 */
	private void reportWebviewBuildCost(final long costTime, final String url, final HashMap<String, String> extraData) {
		YSDKThreadManager.getInstance().start(new Runnable() {
			@Override
			public void run() {
				Map<String, String> maps = new HashMap<>();
				maps.put("url", url);
				maps.put("duration", String.valueOf(costTime));
				if (extraData != null && extraData.containsKey("pushId")) {
					maps.put("id", extraData.get("pushId"));
				}
				StatHelper.reportApiEventWithDeviceInfo("ysdkAntiWebviewBuildCost", 0, "webview build cost", maps, System.currentTimeMillis(), true);
			}
		});
	}

	/**
	 * game starting
	 */
	@Override
	public boolean setGameStart() {
        if (!mIsNeedCheckRealName) {
            printLogInDebug("setGameStart false: 未开启实名认证开关");
            return false;
        }
        UserLoginRet userLoginRet = getLoginRet();
        if (TextUtils.isEmpty(userLoginRet.open_id)) {
            printLogInDebug("setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
            return false;
        }
        //后台不进行游戏时长统计，不开始下发任务
        if (!YSDKLifeCycle.isForeground()) {
            printLogInDebug("setGameStart false: 当前应用不在前台，无法设置游戏开始");
            return false;
        }
        sUserSetStartGame = true;
        // 游戏开始时，根据任务列表中的游戏时长统计任务判断游戏是否开始，如果已经开始，就直接返回已经开始
        if (checkGameTaskIsRunning()) {
            printLogInDebug("setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()");
            return false;
        }
        printLogInDebug("setGameStart: success");

        JudgeTimingRequestParam requestParam = new JudgeTimingRequestParam();
        requestParam.factType = 11;
        requestParam.platform = ePlatform.getEnum(userLoginRet.platform);
        requestParam.openId = userLoginRet.open_id;
        requestParam.visitorSwitch = sIsVisitor ? 1 : 0;

        // One handler serves both the request and the task, so responses from either update
        // mDuration and post time-limit instructions.
        JudgeTimingResponseHandler handler = new JudgeTimingResponseHandler();
        JudgeTimingRequest request = new JudgeTimingRequest(requestParam, handler);
        getYSDKServer().doRequest(request);

        // 下发任务
        getTaskManager().addTask(new GameDurationTask(handler, sIsVisitor));
		return true;
	}

    /**
     * setGameStart and setGameEnd get the login record, server and task manager through these
     * package-private accessors; the background and resume paths call UserApi directly.
     */
    UserLoginRet getLoginRet() {
        return UserApi.getInstance().getLoginRecord();
    }

    YSDKServer getYSDKServer() {
        return YSDKServer.getInstance();
    }

    TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    /**
     * True only when the task manager holds a task named "YSDKGameDuration" that is a
     * GameDurationTask; with no such task the lookup result fails instanceof and the answer is
     * false.
     */
    boolean checkGameTaskIsRunning() {
        BaseTask baseTask = getTaskManager().getTaskByName("YSDKGameDuration");
        if (baseTask instanceof GameDurationTask) {
            return true;
        }
        return false;
    }

    /**
	 * game ending
	 */
	@Override
	public boolean setGameEnd() {
        if (!sUserSetStartGame) {
            printLogInDebug("setGameEnd false: 未设置游戏开始，无法设置游戏结束");
            return false;
        }
        UserLoginRet userLoginRet = getLoginRet();
        if (TextUtils.isEmpty(userLoginRet.open_id)) {
            printLogInDebug("setGameEnd false: 用户未登录，无法设置游戏结束");
            return false;
        }
        sUserSetStartGame = false;
        // 游戏结束时，根据任务列表中的游戏时长统计任务判断游戏是否开始，如果未开始，就直接返回未开始
        if (!checkGameTaskIsRunning()) {
            printLogInDebug("setGameEnd false: 任务未开始，无需设置游戏结束");
            printLogInDebug("setGameEnd false: 设置游戏结束失败");
			return false;
        }

        BaseTask baseTask = getTaskManager().getTaskByName("YSDKGameDuration");
        // Duration is read before the task is removed; for example, a task that counted 300 is
        // removed and 300 goes out as the duration of a factType 13 request.
        int duration = ((GameDurationTask) baseTask).getDuration();
        getTaskManager().removeTask("YSDKGameDuration");

        JudgeTimingRequestParam requestParam = new JudgeTimingRequestParam();

        requestParam.factType = 13;
		requestParam.platform = ePlatform.getEnum(userLoginRet.platform);
        requestParam.openId = userLoginRet.open_id;
        requestParam.duration = duration;
        requestParam.visitorSwitch = sIsVisitor ? 1 : 0;

        JudgeTimingResponseHandler handler = new JudgeTimingResponseHandler();
        JudgeTimingRequest request = new JudgeTimingRequest(requestParam, handler);
        getYSDKServer().doRequest(request);
        printLogInDebug("setGameEnd: success");
		return true;
	}

	@Override
	public void resetGameStartFromBackground() {
        if (sUserSetStartGame) {
            printLogInDebug("resetGameStartFromBackground");
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            // 游戏在前台恢复时，根据任务列表中的游戏时长统计任务判断游戏是否开始，如果已经开始，就直接返回已经开始
            if (checkGameTaskIsRunning()) {
                return;
            }
            JudgeTimingRequestParam requestParam = new JudgeTimingRequestParam();
            requestParam.factType = 11;
			requestParam.platform = ePlatform.getEnum(userLoginRet.platform);
            requestParam.openId = userLoginRet.open_id;
            requestParam.visitorSwitch = sIsVisitor ? 1 : 0;

            JudgeTimingResponseHandler handler = new JudgeTimingResponseHandler();
            JudgeTimingRequest request = new JudgeTimingRequest(requestParam, null);
            getYSDKServer().doRequest(request);

            // 下发任务
            getTaskManager().addTask(new GameDurationTask(handler, sIsVisitor));
        }
	}

	@Override
	public void setGameBackground() {
        if (sUserSetStartGame) {
            printLogInDebug("setGameBackground");
            // 游戏在后台时，根据任务列表中的游戏时长统计任务判断游戏是否开始，如果已经开始，就直接结束
            if (checkGameTaskIsRunning()) {
                BaseTask baseTask = getTaskManager().getTaskByName("YSDKGameDuration");
                int duration = ((GameDurationTask) baseTask).getDuration();
                getTaskManager().removeTask("YSDKGameDuration");

                UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
                JudgeTimingRequestParam requestParam = new JudgeTimingRequestParam();

                requestParam.factType = 13;
				requestParam.platform = ePlatform.getEnum(userLoginRet.platform);
                requestParam.openId = userLoginRet.open_id;
                requestParam.duration = duration;
                requestParam.visitorSwitch = sIsVisitor ? 1 : 0;
                JudgeTimingRequest request = new JudgeTimingRequest(requestParam, null);
                getYSDKServer().doRequest(request);
            }
        }
	}

	@Override
	public void reportExecute(AntiAddictRet instruction, long timestamp) {
        if (instruction != null) {
            ReportExecuteRequestParam requestParam = new ReportExecuteRequestParam();
            requestParam.instrTraceId = instruction.getTraceId();
            // The server takes seconds: integer division drops the milliseconds, so 5500 ms
            // becomes 5, and the int cast bounds the range.
            requestParam.execTime = (int) (timestamp / 1000);
            requestParam.ruleName = instruction.getTraceRuleName();
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            requestParam.openId = userLoginRet.open_id;
			requestParam.platform = ePlatform.getEnum(userLoginRet.platform);
            ReportExecuteRequest request = new ReportExecuteRequest(requestParam);
            getYSDKServer().doRequest(request);

            Map<String, String> maps = new HashMap<>();
            maps.put("antiAddcitRuleFamily", instruction.ruleFamily);
            maps.put("antiAddcitRuleName", instruction.getTraceRuleName());
            maps.put("antiAddcitTraceId", instruction.getTraceId());
            // The stats event keeps the timestamp in milliseconds, unlike the server report.
            StatHelper.reportApiEventWithDeviceInfo("YSDK_Anti_Addiction", 0, "execute antiaddic instruction", maps, timestamp, true);
        }
	}

    /**
     * 上报指令数据监测信息
     * @param instruction 反沉迷指令
     * @param opportunity 上报时机
     */
    private void reportInstructions(AntiAddictRet instruction, String opportunity) {
        // Reports what an instruction carried (type, rule, title, content, URL) and when it
        // arrived; null instructions are skipped.
        if (instruction == null) {
            return;
        }
        Map<String, String> instructionMap = new HashMap<>();
        instructionMap.put("Instruction_type", String.valueOf(instruction.type));
        instructionMap.put("Instruction_name", instruction.getTraceRuleName());
        instructionMap.put("Instruction_rulefamily", instruction.ruleFamily);
        instructionMap.put("Instruction_opportunity", opportunity);
        instructionMap.put("Instruction_title", instruction.title);
        instructionMap.put("Instruction_content", instruction.content);
        instructionMap.put("Instruction_url", instruction.url);
        StatHelper.reportApiEventWithDeviceInfo("YSDK_Instruction_Request",
                0,
                "anti addiction instruction",
                instructionMap,
                System.currentTimeMillis(),
                true);
    }

	@Override
	public void setLogEnable(boolean enable) {
        sLogEnable = enable;
	}

	@Override
	public void setAntiAddictionListener(AntiAddictListener listener) {
		mAntiAddictListener = listener;
	}

	@Override
	public void setRegisterWindowClose(AntiRegisterWindowCloseListener listener) {
		mAntiRegisterWindowCloseListener = listener;
	}

    @Override
    public void visitorLogin() {
        // Uses the last stored instruction's callback and visitor switch; it does nothing when no
        // login instruction has been handled yet or when that instruction has no callback.
        if (mInnerInstruction != null) {
            final LoginAntiAddictCallBack loginAntiAddictCallBack = mInnerInstruction.getLoginCallback();
            final int visitorSwitch = mInnerInstruction.getVisitorLoginModel().visitorSwitch;
            if (loginAntiAddictCallBack != null) {
                loginAntiAddictCallBack.onRequestLogin(visitorSwitch);
            }
        }
    }

    @Override
    public void registerRealName() {
        // Reopens the real-name page for the last stored instruction through the same Handler path
        // as the login flow.
        if (mInnerInstruction != null) {
            Message message = Message.obtain();
            message.what = MSG_NOTIFY_REGISTER_REAL_NAME;
            message.obj = mInnerInstruction;
            mUiHandler.sendMessage(message);
        }
    }

    @Override
    public void antiAddictionInstruct(int authState, AntiAddictRet addictRet) {
        if (mAntiAddictListener == null)
            return;
        if (authState == 1) {
            mAntiAddictListener.onLoginLimitNotify(addictRet);
        }
        if (authState == 2) {
            mAntiAddictListener.onTimeLimitNotify(addictRet);
        }
    }

	/**
	 * Stores the instruction as mInnerInstruction, then branches on isCheckRealname and the rule
	 * family. Each branch calls the login callback synchronously before posting its UI message, so
	 * the callback always runs before the matching window or listener call.
	 */
	void executeLoginInstruction(AntiAddictRet antiAddictRet, VisitorLoginModel visitorLoginModel,
								 LoginAntiAddictCallBack callback, boolean isCheckRealname) {
		//保存指令、登陆地址等信息于对象中，以供各种回调方式进行处理
		InnerInstruction innerInstruction = new InnerInstruction(antiAddictRet, visitorLoginModel, callback);
		mInnerInstruction = innerInstruction;

		if (isCheckRealname) {
			//实名认证指令：开启游客模式且未处于游客登录态时走游客登录，否则判定实名认证失败
			if (antiAddictRet.ruleFamily.equals(RULE_FAMILY_REAL_NAME)) {
				// Visitor mode counts only when the switch is 1 and the user is not already in
				// visitor state (0); for example, switch 1 with state 1 goes to the failure
				// branch.
				if (visitorLoginModel.visitorSwitch == 1 &&
						visitorLoginModel.visitorLoginState == 0) {
					setVisitorState(true);
					callback.onVisitorLogin();

					Message message = Message.obtain();
					message.what = MSG_NOTIFY_VISITOR_LOGIN;
					message.obj = innerInstruction;
					mUiHandler.sendMessage(message);
				} else {
					// In this mode a real-name instruction leads to visitor login or to failure,
					// and neither path calls reportInstructions.
					onRegisterWindowClose();
					callback.onRealNameCheckFailed();
				}
			} else {
				callback.onExecuteInstruction(antiAddictRet);
				printLogInDebug("user has login anti-addict limit");
				Message message = Message.obtain();
				message.what = MSG_NOTIFY_LOGIN_INSTRUCTION;
				message.obj = antiAddictRet;
				mUiHandler.sendMessage(message);

				reportInstructions(antiAddictRet, REPORT_OPPORTUNITY_LOGIN);
			}
			return;
		}

		// Without the real-name check, a real-name instruction opens the real-name page (message
		// 1) and any other family is forwarded as a login limit.
		switch (antiAddictRet.ruleFamily) {
			case RULE_FAMILY_REAL_NAME: {
				callback.onRegisterRealName();
				printLogInDebug("user need register real name");
                Message message = Message.obtain();
                message.what = MSG_NOTIFY_REGISTER_REAL_NAME;
                message.obj = innerInstruction;
                mUiHandler.sendMessage(message);

                reportInstructions(antiAddictRet, REPORT_OPPORTUNITY_LOGIN);
				break;
			}
			default: {
				callback.onExecuteInstruction(antiAddictRet);
				printLogInDebug("user has login anti-addict limit");
				Message message = Message.obtain();
				message.what = MSG_NOTIFY_LOGIN_INSTRUCTION;
				message.obj = antiAddictRet;
				mUiHandler.sendMessage(message);
				
				reportInstructions(antiAddictRet, REPORT_OPPORTUNITY_LOGIN);
				break;
			}
		}
	}

	@Override
	public void queryCertification(final QueryCertificationCallback callback) {
		// With no callback there is no one to answer, so no request is sent.
		if (callback == null) {
			return;
		}
		UserLoginRet loginRecord = new UserLoginRet();
		// The login record is copied into a new UserLoginRet, and its login type, platform, open
		// id and access token form the certification query.
		UserApi.getInstance().getLoginRecord(loginRecord);
		QueryCertificationRequest request = new QueryCertificationRequest(
				loginRecord.getLoginType(),
				loginRecord.platform,
				loginRecord.open_id,
				loginRecord.getAccessToken(),
				new HttpResponseHandler<QueryCertificationResponse>() {
					@Override
					public void onResponse(QueryCertificationResponse response) {
						callback.onQueryCertification(response.getCertificationRect());
					}
				}
		);
		getYSDKServer().doRequest(request);
	}

	@Override
	public int getGameDuration() {
		// Returns the last duration from a successful timing response, which stays 0 until one
		// arrives.
		return mDuration;
	}
	
	@Override
	public void printLogInDebug(String msg) {
		if (sLogEnable) {
			Log.d("YSDK_AntiAddiction", msg);
		}
	}

	/**
	 * Inner class so it can write mDuration and post to mUiHandler. Responses with a ret other
	 * than 0 are ignored, and each instruction in a successful response is posted separately as a
	 * time-limit message and reported with the "time" opportunity.
	 */
	class JudgeTimingResponseHandler implements HttpResponseHandler<JudgeTimingResponse> {

		@Override
		public void onResponse(JudgeTimingResponse response) {
			if (response.ret == 0) {
				mDuration = response.getDuration();
				if (response.getInstructionList() != null && response.getInstructionList().size() > 0) {
					for (SingleInstructionModel instruction : response.getInstructionList()) {
						printLogInDebug("user has time anti-addict limit");
						AntiAddictRet antiAddictRet = new AntiAddictRet(instruction, response.getTraceId());
						Message message = Message.obtain();
						message.what = MSG_NOTIFY_TIME_LIMIT_INSTRUCTION;
						message.obj = antiAddictRet;
						mUiHandler.sendMessage(message);
						
						reportInstructions(antiAddictRet, REPORT_OPPORTUNITY_TIME);
					}
				}
			}
		}
	}

}
