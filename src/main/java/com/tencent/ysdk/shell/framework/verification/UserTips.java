/*
 * Each public method builds one fixed Chinese notice, some with the SDK version, QQ app id or a
 * domain. show always logs the notice. It adds a toast only when YSDKSystem reports debug mode and
 * an activity is available.
 */
package com.tencent.ysdk.shell.framework.verification;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * Developer notices: a log line, and in debug mode a toast on the current activity.
 */
public class UserTips {

    public static void showTestVersionInfo() {
        show("YSDK 调试版本，请勿用于正式发布");
    }

    public static void showYSDKInit() {
        show("YSDK 初始化完成 " + YSDKSystem.getInstance().getVersion());
    }

    public static void showTestDomainInfo(String domain) {
        show("YSDK 正在使用测试/预发布域名: " + domain);
    }

    public static void showQQInitTips() {
        show("QQ 初始化: QQ_APP_ID=" + YSDKSystem.getInstance().getQQAppId());
    }

    public static void showQQLoginTips() {
        show("QQ 登录: 请确认已安装手机QQ并配置 QQ_APP_ID");
    }

    private static void show(final String msg) {
        Logger.d("YSDK_TIPS", msg);
        final Activity activity = YSDKSystem.getInstance().getActivity();
        if (YSDKSystem.getInstance().isDebug() && activity != null) {
            // runOnUiThread lets these methods be called from worker threads. The activity is
            // captured once, before posting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
