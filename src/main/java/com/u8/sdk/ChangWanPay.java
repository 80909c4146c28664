/*
 * Pay adapter that forwards every pay call to the ChangWanSDK singleton and reports support for
 * any method name.
 */
package com.u8.sdk;

import android.app.Activity;

public class ChangWanPay implements IPay {

	public ChangWanPay(Activity context){
		
	}
	
	@Override
	public void pay(PayParams data) {
		ChangWanSDK.getInstance().pay(data);
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}
}
