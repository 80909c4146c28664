/*
 * Shows a full-screen ad image as an application panel window over the current activity, then
 * removes it. It is removed three seconds after the image loads, when the skip label or the image
 * is tapped, or when the image fails to load. show() calls initUI() to attach the container at
 * once, then loads the image asynchronously. Only a successful load starts the countdown, which
 * changes the skip label from 2 to 1 to 0. The inflated views and the window manager are created
 * once and reused by later show() calls on the same instance.
 */
package com.tencent.ysdk.shell.module.ad;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.web.router.IntentRouter;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.libware.ui.res.Res;

import java.util.HashMap;

/**
 * 广告View
 */
public class ADView {
    /**
     * Image address passed to the loader and reported with the skip event.
     */
    private String url;
    /**
     * Jump target handed to IntentRouter on image tap and reported with both the click and skip
     * events.
     */
    private String action;
    private TextView jumpOverTextView;
    private ImageView mImageView;
    private RelativeLayout mContainer;
    private WindowManager mWindowManager;
    private int screenWidth;
    private int screenHeight;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that runs
     * onSuccess, and each show() replaces it.
     */
    private Handler mTimer;

    public ADView(String url, String action) {
        this.url = url;
        this.action = action;
    }

    public void show() {
        // The panel is attached and visible before the image arrives, so the user sees the empty
        // layout while it loads.
        initUI();

        PicLoadManager.asyncLoadImage(url, mImageView, new PicLoadManager.PicLoadListener() {
            @Override
            public void onSuccess() {

                // Countdown trace: the label reads 2 at load, 1 at 1000 ms, 0 at 2000 ms, and the
                // panel is hidden at 3000 ms.
                jumpOverTextView.setText("跳过 2");

                // The three timers are posted independently and fire in order of delay, not
                // posting order. A new show() cancels the earlier show's timers. They are not
                // cancelled when the user taps skip or the image, so hide() may run again after
                // the view is already gone.
                if (mTimer != null) {
                    mTimer.removeCallbacksAndMessages(null);
                }
                mTimer = new Handler();
                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 3秒后关闭吧
                        hide();
                        // Only the skip-after-timeout path reports both the action and the image
                        // address; a tap on the skip label reports nothing.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("ACTION_URL", action);
                        params.put("IMAGE_URL", url);
                        ADManagerStat.reportIconBasicEvent("YSDK_AD_JUMP_OVER_AD",
                                0, "", params);
                    }
                }, 3000);

                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpOverTextView.setText("跳过 0");
                    }
                }, 2000);

                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpOverTextView.setText("跳过 1");
                    }
                }, 1000);
            }

            @Override
            public void onError() {
                // A failed load removes the already attached panel without reporting any event.
                hide();
            }
        });
    }

    private void initUI() {
        // Looked up once from the activity current at the first call, then cached for every later
        // show().
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) YSDKSystem.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }

        // The layout is inflated again only if any of the three views is missing, so listeners and
        // views survive between shows.
        if (mImageView == null || mContainer == null || jumpOverTextView == null) {
            // Inflated without a parent because the container is attached straight to the window
            // manager rather than to a view group.
            mContainer = (RelativeLayout) LayoutInflater.from(YSDKSystem.getInstance().getPluginContext())
                    .inflate(Res.layout("com_tencent_ysdk_ad"), null);
            mImageView = mContainer
                    .findViewById(Res.id("com_tencent_ysdk_ad_imageView"));

            jumpOverTextView = mContainer.findViewById(Res.id("com_tencent_ysdk_ad_jumpover"));
            jumpOverTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        // Read on every show so a changed screen size, for example after rotation, resizes the
        // panel.
        screenWidth = ViewUtils.getScreenWidth(YSDKSystem.getInstance().getApplicationContext());
        screenHeight = ViewUtils.getScreenHeight(YSDKSystem.getInstance().getApplicationContext());

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        mParams.height = screenHeight;
        mParams.width = screenWidth;

        // addView on a view that is already attached throws, so a repeated show() while the panel
        // is still up updates the layout instead.
        if (mContainer.getParent() == null) {
            mWindowManager.addView(mContainer, mParams);
        } else {
            mWindowManager.updateViewLayout(mContainer, mParams);
        }
        mContainer.setVisibility(View.VISIBLE);

        // Set on every show; a tap opens the action with the constant 2, reports the click with
        // the action as its message, then hides the panel.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.commonJump(YSDKSystem.getInstance().getActivity(),
                        action, 2);
                ADManagerStat.reportIconBasicEvent("YSDK_AD_CLICK_AD",
                        0, action, null);
                hide();
            }
        });
    }


    /**
     * Sets GONE first, then removes the view only while it is attached, so repeated calls do
     * nothing more; any window manager exception is printed and swallowed.
     */
    private synchronized void hide() {
        try {
            mContainer.setVisibility(View.GONE);
            if (mContainer.getParent() != null) {
                mWindowManager.removeView(mContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
