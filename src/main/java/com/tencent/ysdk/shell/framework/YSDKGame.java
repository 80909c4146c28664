/*
 * Caches facts about the host game, read once in init from config, the package manager and the
 * current configuration. Until init runs, the getters return the defaults: the default channel,
 * version code 0, an empty version name and portrait.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.tencent.ysdk.shell.framework.common.EnumScreenDir;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * The game's version, channel (YSDK_CHANNEL_ID, else the default) and orientation.
 */
public class YSDKGame {
    private static final String DEFAULT_CHANNEL = "00000000";
    private static final YSDKGame INSTANCE = new YSDKGame();

    private String mChannelId = DEFAULT_CHANNEL;
    private int mVersionCode;
    private String mVersionName = "";
    private EnumScreenDir mScreenDir = EnumScreenDir.PORTRAIT;

    public static YSDKGame getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        // readConfig returns the default for a missing or blank key, so the channel is never null
        // here.
        mChannelId = Config.readConfig("YSDK_CHANNEL_ID", DEFAULT_CHANNEL);
        // A failed package lookup is only logged and leaves the version fields as they were. The
        // orientation below is still read.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Logger.e("YSDK_GAME", e);
        }
        // Only landscape maps to LANDSCAPE; any other value, including undefined, counts as
        // PORTRAIT.
        mScreenDir = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? EnumScreenDir.LANDSCAPE : EnumScreenDir.PORTRAIT;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public boolean isDefaultChannel(String channelId) {
        return DEFAULT_CHANNEL.equals(channelId);
    }

    public int getGameVersionCode() {
        return mVersionCode;
    }

    public String getGameVersionName() {
        return mVersionName;
    }

    public EnumScreenDir getGameScreenDir() {
        return mScreenDir;
    }
}
