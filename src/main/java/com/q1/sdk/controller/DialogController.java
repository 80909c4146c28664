/*
 * Keeps the SDK's dialogs on screen in last-in order: a stack of full dialogs with back
 * navigation, a separate stack of small dialogs, and one loading dialog held outside both. Every
 * public method wraps its work in a bolts Task on the UI thread executor. Callers may therefore be
 * on any thread, while the stacks and the loading field are touched only on the UI thread. Showing
 * a dialog hides the one below it but keeps it; back() pops the top and reveals the previous
 * dialog, and close() or closeSmallDialog() empties its stack.
 */
package com.q1.sdk.controller;

import android.app.Dialog;

import bolts.Task;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.ui.BaseSmallDialog;

import java.util.Stack;
import java.util.concurrent.Callable;

public class DialogController {

    /**
     * Full dialogs in show order. The top one is visible; the ones below are dismissed but kept so
     * back() can show them again.
     */
    private Stack<Dialog> mDialogs = new Stack<>();
    private Stack<BaseSmallDialog> mSmallDialogs = new Stack<>();
    /**
     * Non-null only while the loading dialog is up. dismissLoading() resets it so the next
     * showLoading() builds a fresh dialog.
     */
    private Dialog mLoading;

    /**
     * The holder class is loaded on the first getInstance() call, so the single instance is
     * created lazily and exactly once through JVM class initialization.
     */
    private static class Holder {
        private static final DialogController sInstance = new DialogController();
    }

    public static DialogController getInstance() {
        return Holder.sInstance;
    }

    /**
     * Needs at least two entries so that a dialog remains to peek at after the top is popped. With
     * one or zero entries, back() closes instead.
     */
    private boolean canGoBack() {
        return mDialogs.size() > 1;
    }

    public void showDialog(final Dialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // The previous dialog is dismissed, not popped, so back() can return to it. If the
                // same dialog is already on top, it is dismissed here, shown again below, and ends
                // up on the stack twice.
                if (!mDialogs.isEmpty()) {
                    mDialogs.peek().dismiss();
                }
                mDialogs.push(dialog);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void showSmallDialog(final BaseSmallDialog smallDialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Small dialogs replace each other the same way but have no back navigation; only
                // closeSmallDialog() removes them.
                if (!mSmallDialogs.isEmpty()) {
                    mSmallDialogs.peek().dismiss();
                }
                mSmallDialogs.push(smallDialog);
                smallDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The loading dialog stays off both stacks, so back() and close() leave it alone.
     */
    public void showLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Calls made while loading is already up do nothing, so loading dialogs never
                // stack. The new dialog uses whatever activity Q1Sdk holds at this moment and
                // ignores the back key.
                if (mLoading == null) {
                    mLoading = new Dialog(Q1Sdk.sharedInstance().getActivity());
                    mLoading.setContentView(R.layout.dialog_loading);
                    mLoading.setCancelable(false);
                    mLoading.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void dismissLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                if (mLoading != null) {
                    mLoading.dismiss();
                    mLoading = null;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void back() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                if (canGoBack()) {
                    mDialogs.pop().dismiss();
                    mDialogs.peek().show();
                } else {
                    // close() posts its own task, so the stack is emptied after this task finishes
                    // rather than inside it.
                    close();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void close() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                while (!mDialogs.isEmpty()) {
                    mDialogs.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void closeSmallDialog() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                while (!mSmallDialogs.isEmpty()) {
                    mSmallDialogs.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
