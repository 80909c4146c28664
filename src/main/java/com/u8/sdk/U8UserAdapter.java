package com.u8.sdk;

/**
 * The base of a channel's user plug-in. Every method does nothing until a plug-in overrides it.
 */
public abstract class U8UserAdapter {

	public void login() {
	}

	public void logout() {
	}

	public void switchLogin() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public void exit() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
