/*
 * Holds the one shared Activity and Q1Callback that init sets. Until init runs both are null, and
 * Q1SpUtils, UserServiceImpl, Reporter and ViewManagerImpl read the Activity through getActivity,
 * so they need init first.
 */
package com.q1.sdk.core;

import android.app.Activity;

import com.q1.sdk.callback.Q1Callback;

/**
 * Q1 SDK 入口：保存游戏的 Activity（资源、Toast、SP、对话框的 Context）和回调
 */
public class Q1Sdk {
    private static final Q1Sdk sInstance = new Q1Sdk();

    private Activity mActivity;
    private Q1Callback mCallback;

    public static Q1Sdk sharedInstance() {
        return sInstance;
    }

    public void init(Activity activity, Q1Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Q1Callback getCallback() {
        return mCallback;
    }
}
