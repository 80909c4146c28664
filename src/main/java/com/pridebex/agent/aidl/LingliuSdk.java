package com.pridebex.agent.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridebex.agent.othersdk.ExitCallBack;
import com.pridebex.agent.othersdk.QQSDK2;
import com.pridebex.agent.sdk.MyApplication;
import com.pridebex.agent.tools.FilesTool;
import com.pridebex.agent.tools.MLog;

import java.util.Properties;
import java.util.UUID;

/**
 * The agent facade the channel calls. It forwards to QQSDK2 and keeps the channel's SdkCallBack,
 * through which MyRemoteService and ChargeActivity answer.
 */
public class LingliuSdk {
	private static LingliuSdk instance;
	public static SdkCallBack sdkCallBack;
	/** "0" = the agent's own recharge page, anything else = YSDK recharge; from the settings. */
	static String payType = "1";
	private String confirmUrl = "";
	/** An initback that came before callBack registered the SdkCallBack. */
	private String pendingInit;

	public static LingliuSdk getInstance(Activity activity) {
		if (instance == null) {
			instance = new LingliuSdk();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		MLog.debug = debug;
	}

	public void outInitLaunch(Activity activity, boolean isCustomSplash, CallBackListener l) {
		QQSDK2.InitLaunch(activity, isCustomSplash, l);
	}

	/** Reads the agent settings, writes the user_info keys QQSDK2 reads, then answers initback. */
	public void init(String cpid, String gameid, String gkid, String gamename) {
		Properties p = FilesTool.readSettings();
		MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("accountserver", p.getProperty("accountserver", ""))
				.putString("othersdkextdata1", p.getProperty("othersdkextdata1", "")).commit();
		QQSDK2.setQQUrl(p.getProperty("qqvipurl", ""));
		confirmUrl = p.getProperty("confirmurl", "");
		payType = p.getProperty("paytype", "1");
		String code = empty(cpid) || empty(gameid) || empty(gkid) ? "1" : "0";
		if (sdkCallBack == null) {
			pendingInit = code;
		} else {
			sdkCallBack.initback(code);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	public void callBack(SdkCallBack callBack, String gkid) {
		sdkCallBack = callBack;
		if (pendingInit != null) {
			String code = pendingInit;
			pendingInit = null;
			callBack.initback(code);
		}
	}

	public void outOnCreate(Activity activity) {
		QQSDK2.initSDK(activity);
	}

	public void outOnStart(Activity activity) {
		MLog.d("LingliuSdk", "onStart");
	}

	public void outRestart(Activity activity) {
		QQSDK2.onRestart(activity);
	}

	public void outOnResume(Activity activity) {
		QQSDK2.onResume(activity);
	}

	public void outOnPause(Activity activity) {
		QQSDK2.onPause(activity);
	}

	public void outOnStop(Activity activity) {
		QQSDK2.onStop(activity);
	}

	public void outDestroy(Activity activity) {
		QQSDK2.onDestroy(activity);
	}

	public void outNewIntent(Activity activity, Intent intent) {
		QQSDK2.onNewIntent(activity, intent);
	}

	public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		QQSDK2.onActivityResult(activity, requestCode, resultCode, data);
	}

	/** custom comes back to the channel as loginback's customstring. */
	public void login(Activity activity, String custom, String gkid) {
		Intent i = new Intent();
		i.putExtra("callBackData", custom);
		QQSDK2.loginSDK(activity, i);
	}

	public void outLogout(Activity activity) {
		QQSDK2.logout(activity);
	}

	/** price is in yuan; orderId comes back as payback's cporderid, extension as its customstring. */
	public void pay(Activity activity, String orderId, String extension, String price,
			String productName, String custom, String gkid) {
		String agentOrder = UUID.randomUUID().toString().replace("-", "");
		Intent i = new Intent();
		i.putExtra("account", price);
		i.putExtra("merchantsOrder", orderId);
		i.putExtra("desc", productName);
		i.putExtra("callBackData", extension);
		// read by ChargeActivity; the YSDK path sets both again itself
		i.putExtra("qq_orderid", agentOrder);
		i.putExtra("qq_url", confirmUrl);
		QQSDK2.paySDK(activity, i, agentOrder, confirmUrl, payType, price, productName);
	}

	public void outInGame(String json) {
		QQSDK2.submitData(json);
	}

	public void outQuitCallBack(Activity activity, ExitCallBack callBack) {
		QQSDK2.doSdkQuit(activity, callBack);
	}

	public void outQuit(Activity activity) {
		QQSDK2.onDestroy(activity);
	}
}
