/*
 * Routes a URL either into a new in-app web window or out to an ACTION_VIEW intent. The activity
 * comes from the given context or, failing that, from the framework's current activity.
 */
package com.tencent.ysdk.shell.framework.web.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowser;
import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.HashMap;

/**
 * Opens an action: http(s) in the in-app web window over the current activity, any other URI
 * through ACTION_VIEW; an empty action is ignored.
 */
public class IntentRouter {

    /**
     * Short form with no title, extras or listener.
     */
    public static void commonJump(Activity activity, String action, int type) {
        commonJump(activity, action, null, type, null, null);
    }

    public static void commonJump(Context context, String url, String title, int type,
            HashMap<String, String> extra, YSDKWebBrowser.OnBrowserStateChangeListener listener) {
        if (url == null || url.isEmpty()) {
            Logger.e("YSDK_ROUTER", "empty action");
            return;
        }
        // A non-activity context, such as an application context, falls back to the framework's
        // current activity, which may still be null.
        Activity activity = context instanceof Activity ? (Activity) context
                : YSDKSystem.getInstance().getActivity();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (activity == null) {
                Logger.e("YSDK_ROUTER", "no activity for " + url);
                return;
            }
            // The constructor alone opens the window; no reference is kept here.
            new YSDKWebBrowser(activity, url, extra, listener);
            return;
        }
        // Any exception, such as ActivityNotFoundException when no app handles the URI, is logged
        // and swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.e("YSDK_ROUTER", e);
        }
    }
}
