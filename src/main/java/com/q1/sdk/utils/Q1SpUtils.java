/*
 * Opens the q1_sdk preferences file through the Activity in Q1Sdk on every call, so all reads and
 * writes share one file and need Q1Sdk.init first. The save methods use apply, which writes
 * asynchronously.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.core.Q1Sdk;

public class Q1SpUtils {
    private static final String SP_FILE = "q1_sdk";

    public static SharedPreferences sp() {
        return Q1Sdk.sharedInstance().getActivity().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    public static void saveLoginType(int loginType) {
        sp().edit().putInt(SpConstants.SP_NAME_SAVE_LOGIN_TYPE, loginType).apply();
    }

    public static void savePhone(String phone) {
        sp().edit().putString(SpConstants.SP_NAME_SAVE_PHONE, phone).apply();
    }
}
