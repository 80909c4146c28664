/*
 * Every lifecycle override calls super first and then forwards the same event, with the same
 * arguments, to the U8SDK singleton, so the SDK sees events in the order Android delivers them.
 * The three listener callbacks turn each result into a fixed string such as onResult(1, init
 * success), which ExampleGame and U8SDKTest compare literally.
 */
package com.u8.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.u8.sdk.U8SDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's Activity: it registers the game's listener, starts U8 and passes its
 * lifecycle on. Each result the game receives is printed and kept.
 */
public class GameActivity extends Activity implements U8SDK.Listener {

	/**
	 * An unsynchronized list; the tests read it on the main thread after idling the looper, and
	 * U8SDKTest expects results to be added only on that thread.
	 */
	public final List<String> received = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init so that the result init reports has a listener to reach.
		U8SDK.getInstance().setListener(this);
		U8SDK.getInstance().init(this);
	}

	@Override
	public void onResult(int code, String msg) {
		got("onResult(" + code + ", " + msg + ")");
	}

	@Override
	public void onLoginResult(String json) {
		got("onLoginResult(" + json + ")");
	}

	@Override
	public void onLogout() {
		got("onLogout()");
	}

	private void got(String result) {
		System.out.println("game received: " + result);
		received.add(result);
	}

	@Override
	protected void onStart() {
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		U8SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U8SDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		U8SDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
