/*
 * Application subclass that lets MyApplication handle each callback first, then passes
 * attachBaseContext, configuration changes, creation and termination on to the U8SDK singleton.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.pridebex.agent.sdk.MyApplication;

public class U8Application extends MyApplication {

	@Override
	public void attachBaseContext(Context base){
		super.attachBaseContext(base);
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// onAppCreateAll is called before onAppCreate.
		U8SDK.getInstance().onAppCreateAll(this);
		U8SDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onTerminate(){
		U8SDK.getInstance().onTerminate();
	}

}
