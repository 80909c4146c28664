package com.pridebex.agent.aidl;

/**
 * Tells the game that launch is done: code 0 = ok; isHasExitBox = the agent shows its own exit box.
 */
public interface CallBackListener {
	void callback(int code, boolean isHasExitBox);
}
