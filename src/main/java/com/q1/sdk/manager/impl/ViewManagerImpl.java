/*
 * Shows the SDK's welcome, visitor and login-error dialogs over the Activity held by Q1Sdk. Each
 * public method wraps its work in onUiThread, which runs it as a bolts Task on the UI executor and
 * then passes the dialog to DialogController. dialog() builds the layout-based dialogs, which
 * cannot be cancelled and whose confirm button calls DialogController.back. showGuestHint reads
 * the guest flag from the stored access token before it posts anything.
 */
package com.q1.sdk.manager.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import bolts.Task;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.ui.BaseSmallDialog;
import com.q1.sdk.utils.ResUtils;

import java.util.concurrent.Callable;

/**
 * Callers may be on any thread (the Q1 HTTP layer calls back from its own), so every dialog is
 * built and handed on to DialogController on the UI thread.
 */
public class ViewManagerImpl implements ViewManager {

    @Override
    public void showWelcome() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty braces are needed because BaseSmallDialog is abstract; the anonymous
                // subclass adds nothing.
                DialogController.getInstance().showSmallDialog(
                        new BaseSmallDialog(Q1Sdk.sharedInstance().getActivity(), ResUtils.getString(R.string.q1_welcome)) {
                        });
            }
        });
    }

    @Override
    public void showGuestHint() {
        // Checked on the caller's thread. A non-guest user, or an access token that cannot be read
        // (which gives guest false), shows nothing.
        if (ObjectPoolController.getUserService().getUserInfo().isGuest()) {
            onUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogController.getInstance().showDialog(dialog(R.layout.dialog_visitor_login_hint));
                }
            });
        }
    }

    /**
     * 2：账号不存在，3：账号或密码错误；非手机号登录时引导改用手机号登录
     */
    @Override
    public void showPhoneLoginPrompt(final int errorCode, final int loginType) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = dialog(R.layout.dialog_hint);
                // Only errorCode 2 picks the missing-account text; any other code, 3 included,
                // gets the wrong-password text.
                String reason = ResUtils.getString(errorCode == 2 ? R.string.q1_account_missing : R.string.q1_wrong_password);
                // A phone login is told to check the phone number; any other login type is told to
                // log in by phone instead.
                String advice = ResUtils.getString(loginType == CommConstants.LOGIN_FOR_PHONE
                        ? R.string.q1_check_phone : R.string.q1_use_phone_login);
                ((TextView) dialog.findViewById(R.id.tv_message)).setText(reason + "，" + advice);
                DialogController.getInstance().showDialog(dialog);
            }
        });
    }

    private static void onUiThread(final Runnable show) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                show.run();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Dialog dialog(int layout) {
        // Requires Q1Sdk.init to have set the Activity, and it must run on the UI thread, which
        // onUiThread ensures.
        Dialog dialog = new Dialog(Q1Sdk.sharedInstance().getActivity());
        dialog.setContentView(layout);
        // Back and outside touches cannot dismiss it, so the confirm button's
        // DialogController.back is the only way out.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogController.getInstance().back();
            }
        });
        return dialog;
    }
}
