package com.pridebex.agent.aidl;

/**
 * Result of the get_qqvipurl request: code 0 means url is the page to open, otherwise url is a message.
 */
public interface QQVipUrlCallBack {
	void callback(int code, String url);
}
