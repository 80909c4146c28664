package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The hub between the game and the channel. It loads the channel settings at application start,
 * holds the game Activity, the channel's user and pay plug-ins and the lifecycle callback, and
 * hands the channel's results to the game's listener on the UI thread.
 */
public class U8SDK {

	/** The settings asset, read at application start. */
	static final String CONFIG = "u8_developer_config.properties";

	private static U8SDK instance;

	SDKParams sdkParams;
	private Activity context;
	private ActivityCallbackAdapter activityCallback;
	private U8UserAdapter user;
	private IPay pay;
	private Listener listener;

	/** What the game receives from the channel, always on the UI thread. */
	public interface Listener {

		/** 1 = init ok, 2 = init fail, 5 = login fail, 10 = pay ok. */
		void onResult(int code, String msg);

		/** {"sessionId":…,"accountId":…} */
		void onLoginResult(String json);

		void onLogout();
	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		Properties values = new Properties();
		try (InputStream in = base.getAssets().open(CONFIG)) {
			values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("U8SDK", "cannot read " + CONFIG, e);
		}
		sdkParams = new SDKParams(values);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
	}

	public void onAppCreateAll(Application application) {
	}

	public void onAppCreate(Application application) {
	}

	public void onTerminate() {
	}

	/**
	 * Called by the game's Activity in onCreate. The channel's user plug-in initialises the
	 * channel, so the settings and the Activity must be in place first.
	 */
	public void init(Activity activity) {
		context = activity;
		user = new ChangWanUser(activity);
		pay = new ChangWanPay(activity);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public Activity getContext() {
		return context;
	}

	public U8UserAdapter getUser() {
		return user;
	}

	public IPay getPay() {
		return pay;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	public void onResult(final int code, final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(code, msg);
				}
			}
		});
	}

	public void onLoginResult(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoginResult(json);
				}
			}
		});
	}

	public void onLogout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogout();
				}
			}
		});
	}

	private void runOnUiThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// The game Activity's lifecycle, passed on to the channel's callback.

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
