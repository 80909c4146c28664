package com.u8.sdk;

/**
 * A channel's pay plug-in.
 */
public interface IPay {

	void pay(PayParams data);

	boolean isSupportMethod(String methodName);
}
