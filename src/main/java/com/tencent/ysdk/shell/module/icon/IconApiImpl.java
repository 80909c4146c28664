/*
 * Tracks one floating icon view per activity in a WeakHashMap, driven by lifecycle calls. onResume
 * shows the icon where YSDKSystem allows floating views, onPause hides it, and onDestroy detaches
 * and forgets it. show creates the ImageView on first use and afterwards only toggles its
 * visibility. showDebugIcon skips the activity check in debug mode, and performFeature opens a
 * named cloud-setting page.
 */
package com.tencent.ysdk.shell.module.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.web.router.IntentRouter;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One small floating icon per allowed activity: shown on resume, hidden on pause, removed on
 * destroy; a tap opens the icon page of the cloud settings (icon_page) in the web window.
 */
public class IconApiImpl {
    private static final IconApiImpl INSTANCE = new IconApiImpl();

    private final Map<Activity, View> mIcons = new WeakHashMap<Activity, View>();

    public static IconApiImpl getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        if (YSDKSystem.getInstance().checkCanShowFloatingViewInThisActivity(activity)) {
            show(activity);
        }
    }

    public void onPause(Activity activity) {
        View icon = mIcons.get(activity);
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    public void onDestroy(Activity activity) {
        View icon = mIcons.remove(activity);
        // The parent check skips a view that is already detached.
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }

    public void showDebugIcon(Activity activity) {
        if (YSDKSystem.getInstance().isDebug()) {
            show(activity);
        }
    }

    /**
     * Opens the page of "bbs" or "vplayer" from the cloud settings in the web window.
     */
    public void performFeature(String name) {
        if (!"bbs".equals(name) && !"vplayer".equals(name)) {
            Logger.e("YSDK_ICON", "unknown feature: " + name);
            return;
        }
        // The page address is the cloud setting stored under the same key as the feature name, so
        // it is empty until a pull has supplied it.
        IntentRouter.commonJump(YSDKSystem.getInstance().getActivity(),
                CloudSettingApiImpl.getInstance().getSetting(name), 2);
    }

    private void show(final Activity activity) {
        View icon = mIcons.get(activity);
        if (icon == null) {
            ImageView view = new ImageView(activity);
            view.setImageResource(Res.drawable("com_tencent_ysdk_icon"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.commonJump(activity,
                            CloudSettingApiImpl.getInstance().getSetting("icon_page"), 2);
                }
            });
            // Converts 48 density-independent pixels to pixels, so density 2.0 gives 96. The decor
            // view is cast to ViewGroup, and the icon is anchored at the start edge, centred
            // vertically, above the content.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
            mIcons.put(activity, view);
            icon = view;
        }
        // Setting it visible on each call undoes the GONE that onPause set.
        icon.setVisibility(View.VISIBLE);
    }
}
