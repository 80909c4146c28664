/*
 * User adapter that sets up the ChangWanSDK singleton when it is constructed, then forwards login,
 * logout, exit and extra data to it. switchLogin is done as logout followed by login.
 * isSupportMethod answers from the fixed supportedMethods list.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class ChangWanUser extends U8UserAdapter {
	
	private String[] supportedMethods = new String[]{
		"login",
        "logout",
        "switchLogin",
        "exit",
        "submitExtraData",
        "queryAntiAddiction"
	};

	public ChangWanUser(Activity context){
		// initSDK runs on construction, so this adapter must be created with the game's activity
		// before any login call.
		ChangWanSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		ChangWanSDK.getInstance().login();
	}
	
	@Override
	public void logout() {
		super.logout();
		ChangWanSDK.getInstance().logout();
	}

	@Override
	public void switchLogin() {
		ChangWanSDK.getInstance().logout();
		ChangWanSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		ChangWanSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void exit() {
		ChangWanSDK.getInstance().exit();
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

}
