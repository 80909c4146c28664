package com.u8.sdk;

import java.util.Properties;

/**
 * The channel's key/value settings, loaded by U8SDK at application start.
 */
public class SDKParams {

	private final Properties values;

	SDKParams(Properties values) {
		this.values = values;
	}

	/** The value of key, or null if it is absent. */
	public String getString(String key) {
		return values.getProperty(key);
	}

	/** True only for "true" (any case); false if absent. */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(values.getProperty(key));
	}
}
