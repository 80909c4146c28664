/*
 * Shows a short toast with the given text on the Q1Sdk activity. The toast is posted to the UI
 * thread through a Bolts task. Null or empty text shows nothing.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;
import android.widget.Toast;

import bolts.Task;

import com.q1.sdk.core.Q1Sdk;

import java.util.concurrent.Callable;

public class Q1ToastUtils {

    /**
     * 在 UI 线程弹出短 Toast，空文本不弹
     */
    public static void showTips(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                Toast.makeText(Q1Sdk.sharedInstance().getActivity(), text, Toast.LENGTH_SHORT).show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
