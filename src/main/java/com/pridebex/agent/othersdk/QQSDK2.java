/*
 * Bridges the game host to the YSDK platform SDK through static state and methods only. initSDK
 * must run first: it stores the activity and registers the login, wakeup, crash, anti-addiction
 * and share listeners. loginSDK then either reuses cached tokens or shows a WeChat/QQ chooser, and
 * OnLoginNotify records the tokens in the shared static fields. Results reach MyRemoteService as
 * intents whose "flag" extra names the action. paySDK saves a pending order in per-account
 * preferences before calling recharge, and checkUnCompletedOrder resends any order that
 * OnPayNotify never cleared.
 */
package com.pridebex.agent.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pridebex.agent.aidl.CallBackListener;
import com.pridebex.agent.aidl.MyRemoteService;
import com.pridebex.agent.aidl.QQVipUrlCallBack;
import com.pridebex.agent.sdk.ChargeActivity;
import com.pridebex.agent.sdk.MyApplication;
import com.pridebex.agent.tools.MLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QQSDK2 {
	/**
	 * Not final, so it can change; onResume shows the YSDK debug icon only when this differs from
	 * "QQSDK2".
	 */
	static String TAG = "QQSDK2";
	/**
	 * Created when the class loads, so MyApplication.context must already be set by then. It holds
	 * login_type, getbanlanceurl, accountserver and othersdkextdata1.
	 */
	static SharedPreferences sharedPreferences = MyApplication.context
			.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
	/**
	 * Assigned only after a successful login, to the file "yyb_unCompletedOrder_" plus openId.
	 * paySDK and checkUnCompletedOrder therefore need a login first. It keeps one
	 * "unCompletedOrder" slot shaped orderId|amount×10|merchantsOrder|desc|callBackData, or ""
	 * when nothing is pending.
	 */
	static SharedPreferences sharedOrder = null;
	static String openId = "";
	static String pf = "";
	static String pfKey = "";
	static String payToken = "";
	/**
	 * A non-empty accessToken is what loginSDK treats as an active session. logout and the "注销账号"
	 * buttons reset all five token fields to "".
	 */
	static String accessToken = "";
	/**
	 * "0" means QQ and "1" means WeChat. With "0" payToken takes the pay token, otherwise it takes
	 * the refresh token.
	 */
	static String login_type = "0";
	/**
	 * 0 tells the chooser's dismiss listener to report a failed login. A chooser button sets it to
	 * 1 just before dismissing, so the listener skips that report and resets it to 0.
	 */
	static int dis_type = 0;
	static Activity mAct;
	static Intent mIntent;
	/**
	 * Set by loginSDK. OnLoginNotify forwards "gamelogin" only while this is true and then clears
	 * it, so a login result not started through loginSDK is not forwarded.
	 */
	static boolean isAutoLogin = false;
	/**
	 * When "1", executeInstruction ignores every anti-addiction instruction. loginSDK reads it
	 * from othersdkextdata1.
	 */
	private static String isopenAntiAddict = "";
	/**
	 * Allows only one anti-addiction dialog or popup at a time. It is reset when that dialog or
	 * popup is closed.
	 */
	private static boolean mAntiAddictExecuteState = false;
	/**
	 * Shared by exit and doSdkQuit so repeated calls don't stack quit dialogs. Only the cancel and
	 * account-logout buttons set it back to true.
	 */
	static boolean isShowDialog = true;
	private static String qq_url = "";
	private static String m_uid = "";
	/**
	 * On code 0 it opens QVIPWebActivity from mAct with the URL in the "qqvip_url" extra; any
	 * other code is only logged.
	 */
	public static QQVipUrlCallBack m_qqvipurlcallback = new QQVipUrlCallBack() {

		@Override
		public void callback(int code, String url) {
			if (code == 0) {
				MLog.d("QQSDK2", "获取地址成功：" + url);
				Intent intent = new Intent();
				intent.setClass(mAct, QVIPWebActivity.class);
				intent.putExtra("qqvip_url", url);
				mAct.startActivity(intent);
			} else {
				MLog.d("QQSDK2", "获取地址失败：" + url);
			}
		}
	};
	/**
	 * Taken from submitData's "serverId" and sent as the last "extend" field in getQQVipUrl.
	 */
	private static String serverid = "";

	/** The login intent's "callBackData"; "" when loginSDK got no intent or one without extras. */
	private static String callBackData() {
		return mIntent == null || mIntent.getExtras() == null ? "" : mIntent.getExtras().getString("callBackData");
	}

	/**
	 * Reports success at once with (0, true); no splash or other setup is done here.
	 */
	public static void InitLaunch(Activity activity, boolean isCustomSplash,
			CallBackListener l) {
		l.callback(0, true);
	}

	/**
	 * Posts to mAct's UI thread, so mAct must already be set by initSDK or loginSDK.
	 */
	public static void callPerformFeatureBBS() {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImmersiveIconApi.getInstance().performFeature("bbs");
			}
		});
	}

	public static void callPerformFeatureVjia() {
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImmersiveIconApi.getInstance().performFeature("vplayer");
			}
		});
	}

	/**
	 * Resends the order paySDK saved but OnPayNotify never cleared. Example: "A1|300|M9|gems|cb"
	 * gives orderid A1, qq_amt 300, account "30" and callBackData "cb". Splitting with -1 keeps
	 * trailing empty fields, so an empty callBackData still gives five parts.
	 */
	private static void checkUnCompletedOrder() {
		String unCompletedOrder = sharedOrder.getString("unCompletedOrder", "");
		if (!unCompletedOrder.equals("")) {
			String orderid = unCompletedOrder.split("\\|", -1)[0];
			String amt = unCompletedOrder.split("\\|", -1)[1];
			String merchantsOrder = unCompletedOrder.split("\\|", -1)[2];
			String desc = unCompletedOrder.split("\\|", -1)[3];
			String callBackData = "";
			// An entry with only four fields leaves callBackData as "".
			try {
				callBackData = unCompletedOrder.split("\\|", -1)[4];
			} catch (Exception e) {
				e.printStackTrace();
			}

			String banlancUrl = sharedPreferences.getString("getbanlanceurl",
					"");
			// The slot is emptied before the request goes out, so this method resends each stored
			// order at most once.
			sharedOrder.edit().putString("unCompletedOrder", "").commit();
			Bundle b = new Bundle();
			Intent i = new Intent();
			i.setClass(MyApplication.context, MyRemoteService.class);
			b.putString("flag", "qq_confirmation");
			b.putString("qq_orderid", orderid);
			b.putString("qq_amt", amt);
			// Zone "1" matches the zone that paySDK passes to recharge.
			b.putString("qq_zoneid", "1");
			b.putString("qq_openid", openId);
			b.putString("qq_openkey", accessToken);
			b.putString("qq_url", banlancUrl);
			b.putString("merchantsOrder", merchantsOrder);
			b.putString("desc", desc);
			// The stored amount is ten times the original "account" value. For example, "30" was
			// saved as 300 and "6.5" as 65, which give back "30" and "6.5".
			b.putString("account", new BigDecimal(amt).movePointLeft(1).stripTrailingZeros().toPlainString());
			b.putString("callBackData", callBackData);
			// Same payToken|pf|pfKey|login_type layout that the login requests use for "extend".
			b.putString("extend", payToken + "|" + pf + "|" + pfKey + "|"
					+ login_type);
			i.putExtras(b);
			MyApplication.context.startService(i);
		} else {
			MLog.d("QQSDK2", "-----------check-OK-----------");
		}
	}

	/**
	 * Shows a non-cancelable quit dialog on the UI thread. "确定" ends the anti-addiction session,
	 * finishes the activity and kills the process. "取消" only re-arms the dialog. "注销账号" logs out
	 * of YSDK, clears the tokens and sends the service a "login" request with status "2", while
	 * the game keeps running.
	 */
	public static void doSdkQuit(final Activity act, ExitCallBack v) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowDialog) {
					isShowDialog = false;
					AlertDialog dlg = new AlertDialog.Builder(act)
							.setTitle("温馨提示").setMessage("您确定退出游戏吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									// Failures here are only printed, so the exit goes ahead
									// either way.
									try {
										YSDKApi.setAntiAddictGameEnd();
									} catch (Exception e) {
										e.printStackTrace();
									}
									act.finish();
									System.exit(0);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									isShowDialog = true;
								}
							}).setNeutralButton("注销账号", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									isShowDialog = true;
									YSDKApi.logout();
									openId = "";
									pf = "";
									pfKey = "";
									accessToken = "";
									payToken = "";
									Intent i = new Intent();
									i.setClass(act, MyRemoteService.class);
									Bundle b = new Bundle();
									b.putString("flag", "login");
									b.putString("sessionid", "0");
									b.putString("accountid", "0");
									b.putString("status", "2");
									b.putString("custominfo", "");
									i.putExtras(b);
									act.startService(i);
								}
							}).create();
					dlg.setCancelable(false);
					dlg.show();
				}
			}
		});
	}

	/**
	 * Runs on the UI thread through the anti-addiction listener. Types 1 and 2 show a
	 * non-cancelable alert; acknowledging type 2 logs out, ends the session, destroys YSDK and
	 * exits the process. Type 3 shows ret.url in a popup WebView, and its close button logs out.
	 * Other types do nothing. Each instruction shown is reported to YSDK with the current time.
	 */
	static void executeInstruction(final AntiAddictRet ret) {
		if ("1".equals(isopenAntiAddict))
			return;
		switch (ret.type) {
		case 1:
		case 2:
			if (!mAntiAddictExecuteState) {
				mAntiAddictExecuteState = true;
				AlertDialog.Builder dlg = new AlertDialog.Builder(mAct);
				dlg.setTitle(ret.title);
				dlg.setMessage(ret.content);
				dlg.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (ret.type == 2) {
							QQSDK2.logout(mAct);
							try {
								YSDKApi.setAntiAddictGameEnd();
								YSDKApi.onDestroy(mAct);
							} catch (Exception e) {
								e.printStackTrace();
							}
							MyApplication.getAppContext().exit(0);
							mAct.finish();
							System.exit(0);
						}
						// Only type 1 reaches this line, because System.exit does not return.
						mAntiAddictExecuteState = false;
					}
				});
				dlg.setCancelable(false);
				dlg.create().show();
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		case 3:
			if (!mAntiAddictExecuteState) {
				mAntiAddictExecuteState = true;
				// The layout and view ids are looked up by name in the host app's package, not
				// through a generated resource class.
				int layoutid = mAct.getResources().getIdentifier(mAct.getPackageName() + ":layout/"
						+ "pop_window_web_layout", null, null);
				int webviewid = mAct.getResources().getIdentifier(mAct.getPackageName() + ":id/"
						+ "pop_window_webview", null, null);
				int bt = mAct.getResources().getIdentifier(mAct.getPackageName() + ":id/"
						+ "pop_window_close", null, null);
				View mAntiaddictView = View.inflate(mAct, layoutid, null);
				WebView webView = mAntiaddictView.findViewById(webviewid);
				Button close = mAntiaddictView.findViewById(bt);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(ret.url);
				// Fixed 1000×1000 pixels, not scaled to the screen.
				final PopupWindow mPopAntiaddict = new PopupWindow(mAntiaddictView,
						1000, 1000);
				mPopAntiaddict.setTouchable(true);
				mPopAntiaddict.setOutsideTouchable(false);
				mPopAntiaddict.setBackgroundDrawable(new BitmapDrawable());
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QQSDK2.logout(mAct);
						mPopAntiaddict.dismiss();
						mAntiAddictExecuteState = false;
					}
				});// 设置按钮关闭Popupwindow
				mPopAntiaddict.showAtLocation(mAntiaddictView, Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		}
	}

	/**
	 * Shows the same three-button quit dialog as doSdkQuit and shares its isShowDialog guard.
	 */
	public static void exit(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowDialog) {
					isShowDialog = false;
					AlertDialog dlg = new AlertDialog.Builder(act)
							.setTitle("温馨提示").setMessage("您确定退出游戏吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									try {
										YSDKApi.setAntiAddictGameEnd();
									} catch (Exception e) {
										e.printStackTrace();
									}
									act.finish();
									System.exit(0);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									isShowDialog = true;
								}
							}).setNeutralButton("注销账号", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									isShowDialog = true;
									YSDKApi.logout();
									openId = "";
									pf = "";
									pfKey = "";
									accessToken = "";
									payToken = "";
									Intent i = new Intent();
									i.setClass(act, MyRemoteService.class);
									Bundle b = new Bundle();
									b.putString("flag", "login");
									b.putString("sessionid", "0");
									b.putString("accountid", "0");
									b.putString("status", "2");
									b.putString("custominfo", "");
									i.putExtras(b);
									act.startService(i);
								}
							}).create();
					dlg.setCancelable(false);
					dlg.show();
				}
			}
		});
	}

	/**
	 * Reloads the cached token fields from YSDK's stored login record and re-reads login_type from
	 * preferences. Returns accessToken|payToken|pf|pfKey|login_type, for example "AT|PT|pf|pk|0".
	 */
	public static String getLoginRecord() {
		UserLoginRet ret = new UserLoginRet();
		MLog.d("QQSDK2", "platform----->" + YSDKApi.getLoginRecord(ret));
		openId = ret.open_id;
		pf = ret.pf;
		pfKey = ret.pf_key;
		accessToken = ret.getAccessToken();
		login_type = sharedPreferences.getString("login_type", "0");
		if ("0".equals(login_type)) {
			payToken = ret.getPayToken();
		} else {
			payToken = ret.getRefreshToken();
		}

		return accessToken + "|" + payToken + "|" + pf + "|" + pfKey + "|"
				+ login_type;
	}

	/**
	 * Returns the cached value, which can differ from the stored one until a login or
	 * getLoginRecord re-reads it.
	 */
	public static String getLoginType() {
		return login_type;
	}

	/**
	 * Refreshes openId, pf, pfKey and accessToken, but not payToken, from the login record. It
	 * then asks the service for the VIP URL, with extend set to openId|accessToken|m_uid|serverid.
	 */
	public static void getQQVipUrl() {
		UserLoginRet ret = new UserLoginRet();
		MLog.d("QQSDK2", "platform----->" + YSDKApi.getLoginRecord(ret));
		openId = ret.open_id;
		pf = ret.pf;
		pfKey = ret.pf_key;
		accessToken = ret.getAccessToken();
		Intent i = new Intent();
		i.setClass(mAct, MyRemoteService.class);
		Bundle b = new Bundle();
		b.putString("flag", "get_qqvipurl");
		b.putString("url", qq_url);
		b.putString("extend",
				openId + "|" + accessToken + "|" + m_uid + "|" + serverid);
		i.putExtras(b);
		mAct.startService(i);
	}

	/**
	 * Must run before any method that uses mAct. The launch intent is handed to YSDK only after
	 * every listener is registered.
	 */
	public static void initSDK(final Activity act) {
		QQSDK2.mAct = act;
		MLog.d("QQSDK2", "---------------onCreate---------------");
		YSDKApi.init();
		YSDKApi.setSensitivePermissionSwitchStatus(true);
		YSDKApi.setUserListener(new UserListener() {
			// 登录回调，返回flag说明是否成功，UserLoginRet返回用户相关信息
			@Override
			public void OnLoginNotify(UserLoginRet ret) {
				MLog.d("QQSDK2", "login-code---->" + ret.flag);
				String msg = "";
				// The error cases fall through into default. Each sets msg only while it is still
				// empty, so the first matching case sets the text. Example: 1004 sets the "install
				// QQ" text, the later cases keep it, and default shows it and reports status "1".
				// 2004 leaves msg empty, and 3100 sets the "3100" marker; both suppress the toast
				// but still report failure. Unlisted flags behave like 2004.
				switch (ret.flag) {
				case 0:
					// 登录成功记录票据信息
					openId = ret.open_id;
					pf = ret.pf;
					pfKey = ret.pf_key;
					accessToken = ret.getAccessToken();

					login_type = sharedPreferences.getString("login_type", "0");
					if ("0".equals(login_type)) {
						payToken = ret.getPayToken();
					} else {
						payToken = ret.getRefreshToken();
					}

					// A separate preference file per openId keeps a pending order tied to the
					// account that placed it.
					sharedOrder = MyApplication.context.getSharedPreferences(
							"yyb_unCompletedOrder_" + openId,
							Activity.MODE_PRIVATE);
					if (isAutoLogin) {
						isAutoLogin = false;
						try {
							Intent i = new Intent();
							Bundle b = new Bundle();
							b.putString("flag", "gamelogin");
							b.putString("callBackData", callBackData());
							b.putString("username", openId);
							b.putString("sessionid", accessToken);
							b.putString("extend", payToken + "|" + pf + "|"
									+ pfKey + "|" + login_type);
							// "gameparam=othersdkloginvalid" is appended directly to the stored
							// accountserver value, with no separator added.
							b.putString(
									"server",
									sharedPreferences.getString("accountserver",
											"")
											+ "gameparam=othersdkloginvalid");
							i.putExtras(b);
							i.setClass(mAct, MyRemoteService.class);
							mAct.startService(i);
							// The anti-addiction session starts only after the game login request
							// has been sent.
							YSDKApi.setAntiAddictGameStart();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 1003:
					if ("".equals(msg)) {
						msg = "QQ登录异常，请重试";
					}
				case 1004:
					if ("".equals(msg)) {
						msg = "手机未安装手Q，请安装后重试";
					}
				case 1005:
					if ("".equals(msg)) {
						msg = "手机手Q版本太低，请升级后重试";
					}
				case 1002:
					if ("".equals(msg)) {
						msg = "QQ登录失败";
					}
				case 2002:
					if ("".equals(msg)) {
						msg = "用户取消";
					}
				case 2000:
					if ("".equals(msg)) {
						msg = "请安装微信后再登录游戏";
					}
				case 2001:
					if ("".equals(msg)) {
						msg = "手机微信版本太低，请升级后重试";
					}
				case 2004:
					if ("".equals(msg)) {
					}
				case 3100:
					// "3100" 表示不弹出提示
					if ("".equals(msg)) {
						msg = "3100";
					}
				case 3101:
					if ("".equals(msg)) {
						msg = "您的账号没有进行实名认证，请实名认证后重试";
					}
				case 3103:
					if ("".equals(msg)) {
						msg = "您的账号没有进行实名认证，请完成实名认证后重试";
					}
				default:
					// 其它，游戏相关逻辑
					if (ret.msg != null && !"".equals(ret.msg) && !"".equals(msg)
							&& !"3100".equals(msg)) {
						try {
							final String msg2 = msg;
							mAct.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mAct, msg2, Toast.LENGTH_SHORT).show();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						Intent i = new Intent();
						i.setClass(mAct, MyRemoteService.class);
						Bundle b = new Bundle();
						b.putString("flag", "login");
						b.putString("sessionid", "0");
						b.putString("accountid", "0");
						b.putString("status", "1");
						b.putString("custominfo", callBackData());
						i.putExtras(b);
						mAct.startService(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Placed after default's break, so 3105 only logs out and sends no status "1"
				// report.
				case 3105:
					QQSDK2.logout(act);
					break;
				}
			}

			@Override
			public void OnRelationNotify(UserRelationRet ret) {
				MLog.d(TAG, "-----------OnRelationNotify-----------");
			}

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
				System.out.println("yyb-OnWakeupNotify-" + ret.flag);
				MLog.d(TAG, "-----------OnWakeupNotify-----------" + ret.flag);
				// Any flag other than 3302 logs out of YSDK only; the cached token fields are left
				// as they are.
				if (ret.flag != 3302) {
					YSDKApi.logout();
				}
			}
		});

		// bugly回调
		YSDKApi.setBuglyListener(new BuglyListener() {
			@Override
			public byte[] OnCrashExtDataNotify() {
				return null;
			}

			@Override
			public String OnCrashExtMessageNotify() {
				// The crash report's extra text carries the current local time.
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String currTime = sdf.format(date);
				return "new Upload extra crashing message for bugly on "
						+ currTime;
			}
		});

		YSDKApi.setAntiAddictListener(new AntiAddictListener() {
			@Override
			public void onLoginLimitNotify(final AntiAddictRet ret) {
				// Only instructions with ret 0 are acted on. They are moved to the UI thread
				// because executeInstruction builds dialogs.
				if (ret.ret == 0) {
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							executeInstruction(ret);
						}
					});
				}
			}

			@Override
			public void onTimeLimitNotify(final AntiAddictRet ret) {
				if (ret.ret == 0) {
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							executeInstruction(ret);
						}
					});
				}
			}
		});

		YSDKApi.handleIntent(act.getIntent());

		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			@Override
			public void onCancel(ShareRet arg0) {
				MLog.d("QQSDK2", "---------------分享用户取消---------------");
			}

			@Override
			public void onError(ShareRet arg0) {
				MLog.d("QQSDK2", "---------------分享失败---------------");
			}

			@Override
			public void onSuccess(ShareRet arg0) {
				MLog.d("QQSDK2", "---------------分享成功---------------");
			}
		});
	}

	/**
	 * With a cached accessToken, it reports "gamelogin" at once and starts the anti-addiction
	 * session. Otherwise it shows a WeChat/QQ chooser: a button starts that YSDK login and saves
	 * login_type, and OnLoginNotify finishes the flow. Closing the chooser any other way reports a
	 * failed login with status "1".
	 */
	public static void loginSDK(final Activity act, Intent intent) {
		isopenAntiAddict = sharedPreferences.getString("othersdkextdata1", "");
		isAutoLogin = true;
		QQSDK2.mAct = act;
		QQSDK2.mIntent = intent;
		if (!"".equals(accessToken)) {
			isAutoLogin = false;
			Intent i2 = new Intent();
			Bundle b = new Bundle();
			b.putString("flag", "gamelogin");
			b.putString("callBackData", callBackData());
			b.putString("username", openId);
			b.putString("sessionid", accessToken);
			b.putString("extend", payToken + "|" + pf + "|" + pfKey + "|"
					+ login_type);
			b.putString("server", sharedPreferences.getString("accountserver",
					"") + "gameparam=othersdkloginvalid");
			i2.putExtras(b);
			i2.setClass(mAct, MyRemoteService.class);
			mAct.startService(i2);

			YSDKApi.setAntiAddictGameStart();
		} else {
			final AlertDialog dlg = new AlertDialog.Builder(act).create();
			// The dialog is shown before its window content is replaced, because an AlertDialog
			// installs its own layout when it is first shown.
			dlg.show();
			int wxid = act.getResources().getIdentifier(act.getPackageName() + ":drawable/"
					+ "weixin_bg", null, null);
			int qqid = act.getResources().getIdentifier(act.getPackageName() + ":drawable/"
					+ "qq_bg", null, null);
			LinearLayout lin = new LinearLayout(act);
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = act.getWindowManager();
			wm.getDefaultDisplay().getMetrics(dm);
			lin.setOrientation(LinearLayout.VERTICAL);
			lin.setPadding(5, 5, 5, 5);

			LinearLayout lin1 = new LinearLayout(act);
			lin1.setGravity(Gravity.CENTER);
			lin1.setOrientation(LinearLayout.VERTICAL);
			lin1.setPadding(10, 10, 10, 10);

			Button wx = new Button(act);
			wx.setBackgroundResource(wxid);
			Button qq = new Button(act);
			qq.setBackgroundResource(qqid);

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin = 15;
			lin1.addView(wx, lp1);
			lin1.addView(qq, lp1);

			lin.addView(lin1);
			dlg.getWindow().setContentView(lin);

			// Dismissing with dis_type 0 (back or outside touch) reports a failed login.
			// Dismissing with dis_type 1 (a button press) only resets dis_type.
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (dis_type == 0) {
						Intent i = new Intent();
						i.setClass(mAct, MyRemoteService.class);
						Bundle b = new Bundle();
						b.putString("flag", "login");
						b.putString("sessionid", "0");
						b.putString("accountid", "0");
						b.putString("status", "1");
						b.putString("custominfo", callBackData());
						i.putExtras(b);
						act.startService(i);
					} else if (dis_type == 1) {
						dis_type = 0;
					}
				}
			});

			wx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dis_type = 1;
					dlg.dismiss();
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							YSDKApi.login(ePlatform.WX);
						}
					});

					// Saved to preferences because OnLoginNotify and getLoginRecord read
					// login_type from there to pick the pay or refresh token.
					login_type = "1";
					sharedPreferences.edit().putString("login_type", login_type)
							.commit();
				}
			});
			qq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dis_type = 1;
					dlg.dismiss();
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							YSDKApi.login(ePlatform.QQ);
						}
					});

					login_type = "0";
					sharedPreferences.edit().putString("login_type", login_type)
							.commit();
				}
			});
		}
	}

	/**
	 * Clears the cached tokens so the next loginSDK shows the chooser, and reports status "2" to
	 * the service. login_type and sharedOrder are not changed.
	 */
	public static void logout(final Activity activity) {
		System.out.println("yyb-logout");
		YSDKApi.logout();
		openId = "";
		pf = "";
		pfKey = "";
		accessToken = "";
		payToken = "";
		Intent i = new Intent();
		i.setClass(activity, MyRemoteService.class);
		Bundle b = new Bundle();
		b.putString("flag", "login");
		b.putString("sessionid", "0");
		b.putString("accountid", "0");
		b.putString("status", "2");
		b.putString("custominfo", "");
		i.putExtras(b);
		activity.startService(i);
	}

	public static void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
		MLog.d("QQSDK2", "---------------onActivityResult---------------");
		try {
			// YSDK must receive the activity results to finish platform logins; exceptions are
			// only printed.
			YSDKApi.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the anti-addiction session is ended here; YSDKApi.onDestroy is not called.
	 */
	public static void onDestroy(final Activity activity) {
		MLog.d("QQSDK2", "---------------onDestroy---------------");
		try {
			YSDKApi.setAntiAddictGameEnd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onNewIntent(final Activity activity, Intent intent) {
		MLog.d("QQSDK2", "---------------onNewIntent---------------");
	}

	public static void onPause(final Activity activity) {
		MLog.d("QQSDK2", "---------------onPause---------------");
	}

	public static void onRestart(final Activity activity) {
		MLog.d("QQSDK2", "---------------onRestart---------------");
	}

	public static void onResume(final Activity activity) {
		MLog.d("QQSDK2", "---------------onResume---------------");
		if (!TAG.equals("QQSDK2")) {
			YSDKApi.showDebugIcon(activity);
		}
	}

	public static void onStop(final Activity activity) {
		MLog.d("QQSDK2", "---------------onStop---------------");
	}

	/**
	 * Type "0" hands the intent to ChargeActivity. Any other type charges through YSDK: the
	 * "account" extra times 10, truncated to an int, is the amount ("6.5" gives 65, "30" gives
	 * 300), and 1 is used if parsing fails. Needs intent extras and a prior successful login.
	 */
	public static void paySDK(final Activity act, final Intent intent,
			final String orderId, final String banlancUrl, String type,
			String price, String name) {
		if ("0".equals(type)) {
			intent.setClass(act, ChargeActivity.class);
			act.startActivity(intent);
		} else {
			final Bundle b = intent.getExtras();
			String amt = b.getString("account");
			sharedPreferences.edit().putString("getbanlanceurl", banlancUrl)
					.commit();
			String merchantsOrder = b.getString("merchantsOrder");
			String desc = b.getString("desc");
			String callBackData = b.getString("callBackData");

			// There is only one pending-order slot, so any earlier order is flushed before it is
			// overwritten.
			checkUnCompletedOrder();
			int account = 1;
			try {
				account = (int) (Float.parseFloat(amt) * 10);
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}
			// The currency_icon drawable is encoded as a PNG and passed to recharge as appData.
			int pic = act.getResources().getIdentifier(act.getPackageName() + ":drawable/"
					+ "currency_icon", null, null);
			Bitmap icon = BitmapFactory.decodeResource(act.getResources(), pic);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] appData = baos.toByteArray();
			// Saved before recharge, so if OnPayNotify never runs, a later paySDK or submitData
			// call resends the order.
			QQSDK2.sharedOrder
					.edit()
					.putString(
							"unCompletedOrder",
							orderId + "|" + account + "|" + merchantsOrder
									+ "|" + desc + "|" + callBackData).commit();

			MLog.d("QQSDK2", "sharedOrder--" + sharedOrder.getString("unCompletedOrder", ""));

			final int amt2 = account;
			YSDKApi.recharge("1", amt2 + "", false, appData,
					orderId, new PayListener() {
						@Override
						public void OnPayNotify(PayRet ret) {
							QQSDK2.sharedOrder.edit().putString("unCompletedOrder", "")
									.commit();

							intent.setClass(act, MyRemoteService.class);
							b.putString("flag", "qq_confirmation");
							b.putString("qq_orderid", orderId);
							b.putString("qq_amt", amt2 + "");
							b.putString("qq_zoneid", "1");
							b.putString("qq_openid", openId);
							b.putString("qq_openkey", accessToken);
							b.putString("qq_url", banlancUrl);
							String loginRecord = getLoginRecord();
							// Removes the leading accessToken from the login record, leaving
							// payToken|pf|pfKey|login_type; "AT|PT|pf|pk|0" becomes "PT|pf|pk|0".
							b.putString("extend", loginRecord.substring(loginRecord.indexOf("|")+1));
							intent.putExtras(b);
							act.startService(intent);
						}
					});
		}
	}

	public static void setQQUrl(String url) {
		qq_url = url;
	}

	/**
	 * YSDK calls caputureImage whenever it needs a screenshot, and the call is passed on to the
	 * given capturer.
	 */
	public static void setScreenCapturer(final AImageCapturer capturer) {
		System.out.println("-----------设置ScreenCapturer-----------");
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				System.out.println("capturer--------------------->" + capturer);
				return capturer.getBitmap();
			}
		});
	}

	public static void setUID(String uid) {
		m_uid = uid;
	}

	/**
	 * Reads serverId and sceneValue from the role JSON. A sceneValue of "0", or any parse failure
	 * that leaves status null, triggers a pending-order resend. Example:
	 * {"serverId":"12","sceneValue":"0"} stores "12" and resends. {"sceneValue":"2"} with no
	 * serverId throws before status is read, so it also resends.
	 */
	public static void submitData(String roledata) {
		String status = null;
		try {
			JSONObject jso = new JSONObject(roledata);
			serverid = jso.getString("serverId");
			status = jso.getString("sceneValue");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (status == null || "0".equals(status)) {
			checkUnCompletedOrder();
		}
	}
}
