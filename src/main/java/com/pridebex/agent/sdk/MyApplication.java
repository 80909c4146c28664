package com.pridebex.agent.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pridebex.agent.aidl.MyRemoteService;
import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * The agent's Application. context is set at attach time, because QQSDK2's static initialiser
 * reads it.
 */
public class MyApplication extends Application {
	public static Context context;
	private static MyApplication instance;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		context = this;
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		YSDKSystem.getInstance().init(this, null);
	}

	public static MyApplication getAppContext() {
		return instance;
	}

	/** Stops the agent service and ends the process with code. */
	public void exit(int code) {
		stopService(new Intent(this, MyRemoteService.class));
		System.exit(code);
	}
}
