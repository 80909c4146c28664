/*
 * Tracks live web windows in one static list guarded by the class lock. Because add and remove are
 * package-private, only the browser package registers windows, while the public onPause and
 * onResume forward the activity lifecycle to every registered WebView.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open web windows and pauses/resumes their WebViews with the activity.
 */
public class YSDKWebBrowserManager {
    /**
     * Duplicates are allowed, and remove drops only the first match, so a window added twice still
     * gets lifecycle calls.
     */
    private static final List<YSDKWebBrowser> sBrowsers = new ArrayList<YSDKWebBrowser>();

    static synchronized void add(YSDKWebBrowser browser) {
        sBrowsers.add(browser);
    }

    static synchronized void remove(YSDKWebBrowser browser) {
        sBrowsers.remove(browser);
    }

    public static void initPreLoadSW() {
        Logger.d("YSDK_WEB", "web engine ready");
    }

    public static synchronized void onPause() {
        for (YSDKWebBrowser b : sBrowsers) {
            b.webView.onPause();
        }
    }

    public static synchronized void onResume() {
        for (YSDKWebBrowser b : sBrowsers) {
            b.webView.onResume();
        }
    }
}
