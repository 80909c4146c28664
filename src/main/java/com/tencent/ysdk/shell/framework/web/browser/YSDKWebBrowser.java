/*
 * The constructor builds the dialog and, unless showing is delayed, shows it.
 * YSDKWebBrowserManager holds the instance from creation until dismissal. On dismissal the WebView
 * is destroyed and the listener gets onClose(0). A null extra map gives the defaults: full screen,
 * no outside-tap close, shown at once.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ysdk.shell.libware.ui.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app web window: a WebView dialog over the activity, sized by the percent keys
 * webview_(portrait|landscape)_(width|height); "webview_outer_close"="true" lets a tap outside
 * close it, "webview_showed_delay"="true" shows it once the page has loaded.
 */
public class YSDKWebBrowser {

    public interface OnBrowserStateChangeListener {
        void onClose(int result);

        void onPageStart();

        void onPageFinish();
    }

    final Dialog dialog;
    final WebView webView;

    public YSDKWebBrowser(Activity activity, String url, Map<String, String> extra,
            final OnBrowserStateChangeListener listener) {
        // A null extra becomes an empty map, so every lookup below returns null instead of
        // throwing.
        final Map<String, String> ex = extra == null ? new HashMap<String, String>() : extra;
        final boolean delayed = "true".equals(ex.get("webview_showed_delay"));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside("true".equals(ex.get("webview_outer_close")));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String u) {
                // In delayed mode the first finished page shows the dialog. The isShowing check
                // stops later page loads from showing it again.
                if (delayed && !dialog.isShowing()) {
                    dialog.show();
                }
                if (listener != null) {
                    listener.onPageFinish();
                }
            }
        });
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                YSDKWebBrowserManager.remove(YSDKWebBrowser.this);
                webView.destroy();
                if (listener != null) {
                    listener.onClose(0);
                }
            }
        });
        boolean land = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        String prefix = land ? "webview_landscape_" : "webview_portrait_";
        // Size is a percentage of the screen. Example: a 1080-pixel-wide portrait screen with
        // webview_portrait_width "80" gives 1080 * 80 / 100 = 864. A missing or non-numeric value
        // counts as 100.
        int width = ViewUtils.getScreenWidth(activity) * percent(ex.get(prefix + "width")) / 100;
        int height = ViewUtils.getScreenHeight(activity) * percent(ex.get(prefix + "height")) / 100;
        YSDKWebBrowserManager.add(this);
        webView.loadUrl(url);
        if (!delayed) {
            dialog.show();
        }
        // Width and height go to the dialog's window whether or not it is showing yet.
        dialog.getWindow().setLayout(width, height);
    }

    private static int percent(String value) {
        try {
            // A null value, or padded text such as " 80", throws and falls back to 100. No bound
            // is applied, so "150" gives 150 percent.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 100;
        }
    }
}
