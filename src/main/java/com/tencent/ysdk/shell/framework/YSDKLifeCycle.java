/*
 * Registered on the Application. It passes create, resume, pause and destroy on to YSDKSystem. The
 * started count tells AntiAddictionApi when the whole app leaves or returns to the foreground.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;

/**
 * Hands activity events to YSDKSystem and counts started activities: the app is in the
 * foreground while the count is above 0.
 */
public class YSDKLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static int sStarted = 0;

    public static void register(Application application) {
        sStarted = 0;
        application.registerActivityLifecycleCallbacks(new YSDKLifeCycle());
    }

    public static boolean isForeground() {
        return sStarted > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        YSDKSystem.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that moves the count from 0 to 1 resets the
        // anti-addiction start. Starting a second activity does nothing.
        if (sStarted++ == 0) {
            AntiAddictionApi.getInstance().resetGameStartFromBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        YSDKSystem.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        YSDKSystem.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the stop that brings the count back to 0 marks the game as
        // backgrounded. Moving between activities starts the new one before stopping the old one,
        // so the count stays above 0.
        if (--sStarted == 0) {
            AntiAddictionApi.getInstance().setGameBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        YSDKSystem.getInstance().onDestroy(activity);
    }
}
