package com.pridebex.agent.othersdk;

/**
 * The exit decision: true means the caller finishes and exits.
 */
public interface ExitCallBack {
	void callback(boolean isQuit);
}
