package com.u8.sdk;

import android.content.Intent;

/**
 * Receives the game Activity's lifecycle from U8SDK. Every method does nothing until overridden.
 */
public class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
