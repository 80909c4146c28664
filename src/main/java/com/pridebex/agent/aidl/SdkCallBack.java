package com.pridebex.agent.aidl;

/**
 * Results from the agent to the channel. Codes are strings: "0" = success; logincode "2" = logged out.
 */
public interface SdkCallBack {
	void initback(String initcode);

	void loginback(String sid, String uid, String logincode, String customstring);

	void payback(String sid, String paycode, String cporderid, String type, String msg, String customstring);

	void queryback(String querycode, String sid, String cporderid, String customstring);
}
