/*
 * The base for one-line dialogs: the constructor sets a padded TextView as the content.
 * ViewManagerImpl.showWelcome subclasses it anonymously because the class is abstract.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 小弹窗（欢迎、提示）的基类：一行文字，点外部关闭
 */
public abstract class BaseSmallDialog extends Dialog {

    public BaseSmallDialog(Context context, String message) {
        super(context);
        TextView text = new TextView(context);
        text.setPadding(48, 32, 48, 32);
        text.setText(message);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
