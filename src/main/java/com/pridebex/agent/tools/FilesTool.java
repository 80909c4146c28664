package com.pridebex.agent.tools;

import com.pridebex.agent.sdk.MyApplication;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the agent settings asset (lingliu_config.properties).
 */
public class FilesTool {
	static final String SETTINGS = "lingliu_config.properties";

	/** The settings; empty when the asset cannot be read. */
	public static Properties readSettings() {
		Properties p = new Properties();
		try (InputStream in = MyApplication.context.getAssets().open(SETTINGS)) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			MLog.d("FilesTool", "no agent settings: " + e);
		}
		return p;
	}
}
