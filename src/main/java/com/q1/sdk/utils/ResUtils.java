/*
 * Looks up a string resource through the Q1Sdk activity's getString.
 */
package com.q1.sdk.utils;

import com.q1.sdk.core.Q1Sdk;

public class ResUtils {

    public static String getString(int resId) {
        return Q1Sdk.sharedInstance().getActivity().getString(resId);
    }
}
