package com.q1.sdk.manager.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.ui.BaseSmallDialog;
import com.q1.sdk.utils.ResUtils;

public class ViewManagerImpl implements ViewManager {

    @Override
    public void showWelcome() {
        DialogController.getInstance().showSmallDialog(
                new BaseSmallDialog(Q1Sdk.sharedInstance().getActivity(), ResUtils.getString(R.string.q1_welcome)) {
                });
    }

    @Override
    public void showGuestHint() {
        if (ObjectPoolController.getUserService().getUserInfo().isGuest()) {
            DialogController.getInstance().showDialog(dialog(R.layout.dialog_visitor_login_hint));
        }
    }

    /**
     * 2：账号不存在，3：账号或密码错误；非手机号登录时引导改用手机号登录
     */
    @Override
    public void showPhoneLoginPrompt(int errorCode, int loginType) {
        Dialog dialog = dialog(R.layout.dialog_hint);
        String reason = ResUtils.getString(errorCode == 2 ? R.string.q1_account_missing : R.string.q1_wrong_password);
        String advice = ResUtils.getString(loginType == CommConstants.LOGIN_FOR_PHONE
                ? R.string.q1_check_phone : R.string.q1_use_phone_login);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(reason + "，" + advice);
        DialogController.getInstance().showDialog(dialog);
    }

    private Dialog dialog(int layout) {
        Dialog dialog = new Dialog(Q1Sdk.sharedInstance().getActivity());
        dialog.setContentView(layout);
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
