/*
 * Small helpers that flatten a Bundle into string pairs and build the message for an API whose
 * module is absent.
 */
package com.tencent.ysdk.shell.libware.util;

import android.os.Bundle;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Vector;

public class CommonUtils {
    /**
     * One key/value entry per bundle key, the value as String.valueOf.
     */
    public static Vector<Map.Entry<String, String>> bundleToVector(Bundle bundle) {
        Vector<Map.Entry<String, String>> v = new Vector<Map.Entry<String, String>>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Order follows the bundle's key set, which is unordered; a null value becomes
                // "null".
                v.add(new AbstractMap.SimpleEntry<String, String>(key, String.valueOf(bundle.get(key))));
            }
        }
        return v;
    }

    public static String getCommonNotifyMsg(String apiName) {
        // For example, "login" gives "login unavailable: module not loaded".
        return apiName + " unavailable: module not loaded";
    }
}
