/*
 * Runs the commands QQSDK2 sends by starting this service with a "flag" extra. onStartCommand
 * passes the extras to one worker thread, where handle makes any server request and returns a
 * Runnable. That Runnable then runs on the main thread, and the service stops itself for that
 * start id. Login results reach the channel through LingliuSdk.sdkCallBack.loginback, payment
 * confirmations through payback, and VIP page addresses through QQSDK2.m_qqvipurlcallback. The
 * static sid and uid are shared with ChargeActivity, which sends uid as qq_openid and sid as
 * qq_openkey.
 */
package com.pridebex.agent.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pridebex.agent.othersdk.QQSDK2;
import com.pridebex.agent.tools.MLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes QQSDK2's commands (the "flag" extra), asks the agent server on a worker thread and
 * answers on the main thread through the SdkCallBack or QQSDK2's QQVipUrlCallBack.
 */
public class MyRemoteService extends Service {
	/** The agent session and account of the last successful game login ("0" when none). */
	public static String sid = "0";
	public static String uid = "0";
	/**
	 * Static and single-threaded, so requests from every start of the service run one at a time,
	 * in the order the commands arrived.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Bundle b = intent.getExtras();
		// The network call must stay off the main thread; only the answer returns to it, so
		// callbacks and the sid/uid writes happen on the main thread.
		worker.execute(() -> {
			final Runnable answer = handle(b);
			main.post(() -> {
				if (answer != null) {
					answer.run();
				}
				// stopSelf(startId) stops the service only when startId is the latest start, so a
				// command that arrived meanwhile keeps it running until its own answer is done.
				stopSelf(startId);
			});
		});
		return START_NOT_STICKY;
	}

	/** Runs on the worker thread; returns what to do on the main thread, or null. */
	private static Runnable handle(Bundle b) {
		// Read once when the command is handled; every answer for this command uses that callback.
		final SdkCallBack cb = LingliuSdk.sdkCallBack;
		switch (b.getString("flag", "")) {
		case "login":
			return () -> {
				// Logincode "2" is a logout, so the stored session and account go back to "0"
				// before the channel hears of it.
				if ("2".equals(b.getString("status"))) {
					sid = "0";
					uid = "0";
				}
				cb.loginback(b.getString("sessionid"), b.getString("accountid"), b.getString("status"),
						b.getString("custominfo"));
			};
		case "gamelogin": {
			final String data = b.getString("callBackData");
			// Sends username, sessionid and extend to the server given in the extras; a reply with
			// status "0" is a successful game login.
			final JSONObject r = get(b.getString("server"), query(b, "username", "sessionid", "extend"));
			if (!ok(r)) {
				// On a failed or unreadable reply the channel gets logincode "1" with "0" for sid
				// and uid, and its own callBackData.
				return () -> cb.loginback("0", "0", "1", data);
			}
			return () -> {
				sid = r.optString("sessionid");
				uid = r.optString("accountid");
				QQSDK2.setUID(uid);
				cb.loginback(sid, uid, "0", data);
			};
		}
		case "qq_confirmation": {
			String url = b.getString("qq_url", "");
			final JSONObject r = get(url, query(b, "qq_orderid", "qq_amt",
					"qq_zoneid", "qq_openid", "qq_openkey", "merchantsOrder", "account", "extend"));
			// A successful reply marked dup means the order was already confirmed, so no second
			// payback is sent.
			if (ok(r) && r.optBoolean("dup")) {
				return null; // already confirmed: no second success
			}
			// With no reply the code is "1"; otherwise it is the server's status, "1" when
			// missing. For example, {"status":"0","msg":""} gives code "0".
			final String code = r == null ? "1" : r.optString("status", "1");
			final String msg = r == null ? "网络错误" : r.optString("msg", "");
			return () -> cb.payback(sid, code, b.getString("merchantsOrder"), LingliuSdk.payType, msg,
					b.getString("callBackData"));
		}
		case "get_qqvipurl": {
			String url = b.getString("url", "");
			// With an empty url no request is made, and r stays null, so the failure branch
			// reports the fixed message.
			final JSONObject r = url.isEmpty() ? null
					: get(url, query(b, "extend"));
			if (!ok(r)) {
				return () -> QQSDK2.m_qqvipurlcallback.callback(1, r == null ? "获取地址失败" : r.optString("msg"));
			}
			return () -> QQSDK2.m_qqvipurlcallback.callback(0, r.optString("url"));
		}
		default:
			return null;
		}
	}

	private static boolean ok(JSONObject r) {
		return r != null && "0".equals(r.optString("status"));
	}

	/** "&key=value" for each key, URL-encoded. */
	private static String query(Bundle b, String... keys) {
		// Missing keys encode as empty values; for example, username "a b" and no sessionid give
		// "&username=a+b&sessionid=".
		StringBuilder q = new StringBuilder();
		for (String k : keys) {
			q.append('&').append(k).append('=')
					.append(URLEncoder.encode(b.getString(k, ""), StandardCharsets.UTF_8));
		}
		return q.toString();
	}

	/** GETs url with the query appended (after a "?" when url has none). */
	private static JSONObject get(String base, String query) {
		// The query always starts with "&". A base without "?" becomes base + "?&extend=v"; a base
		// with "?a=1" becomes base + "&extend=v".
		String url = base + (base.contains("?") ? "" : "?") + query;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			// An HTTP error status makes getInputStream throw, and a body that is not JSON makes
			// the constructor throw; both end in the catch and give null.
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			MLog.d("MyRemoteService", url + " failed: " + e);
			return null;
		}
	}
}
