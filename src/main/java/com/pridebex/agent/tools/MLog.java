package com.pridebex.agent.tools;

import android.util.Log;

/**
 * Debug log of the agent SDK; quiet unless LingliuSdk.setDebug(true).
 */
public class MLog {
	public static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
