/*
 * Routes each user call to a back end. In a cloud environment that is the free-login
 * implementation; otherwise it is the module registered as "user_wx" for WX or "user_qq" for any
 * other platform. mPlatform holds the last login's platform and is cleared on logout; while it is
 * null, current() picks a platform from the stored records. handleIntent checks wakeups with the
 * QQ module only, notifies the listener and then logs in with the launch record.
 */
package com.tencent.ysdk.shell.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

/**
 * 登录的总入口：QQ 走 "user_qq"，微信走 "user_wx"，云游环境走 FreeLoginUserApiImpl
 */
public class UserApi {
    /**
     * Created lazily with double-checked locking; volatile makes the finished object visible to
     * other threads.
     */
    private static volatile UserApi sInstance;

    private UserListener mUserListener;
    private ePlatform mStartPlatform = ePlatform.None;
    private ePlatform mPlatform;

    public static UserApi getInstance() {
        if (sInstance == null) {
            synchronized (UserApi.class) {
                if (sInstance == null) {
                    sInstance = new UserApi();
                }
            }
        }
        return sInstance;
    }

    private static UserInnerInterface module(ePlatform platform) {
        // Any platform other than WX, None included, maps to the QQ module; an absent module or
        // one of another type gives null.
        Object m = ModuleManager.getInstance().getModuleByName(platform == ePlatform.WX ? "user_wx" : "user_qq");
        return m instanceof UserInnerInterface ? (UserInnerInterface) m : null;
    }

    private static boolean isCloud() {
        return FreeLoginUserApiImpl.getInstance().isCloudEnv();
    }

    /**
     * The platform of the last login call; before any, the one whose stored record is valid (QQ first).
     */
    private ePlatform current() {
        if (mPlatform == null) {
            UserInnerInterface qq = module(ePlatform.QQ);
            UserInnerInterface wx = module(ePlatform.WX);
            // For example, a QQ record with ret 1 and a WX record with ret 0 gives WX; when both
            // records are valid, or neither is, QQ wins.
            if ((qq == null || qq.getLoginRecord().ret != 0) && wx != null && wx.getLoginRecord().ret == 0) {
                return ePlatform.WX;
            }
            return ePlatform.QQ;
        }
        return mPlatform;
    }

    public void login(ePlatform platform) {
        // Recorded even on the cloud path, so current() returns it from then on.
        mPlatform = platform;
        if (isCloud()) {
            FreeLoginUserApiImpl.getInstance().login(platform);
            return;
        }
        UserInnerInterface m = module(platform);
        if (m != null) {
            m.login();
        }
    }

    public void loginWithLocalRecord(boolean isAuto) {
        if (isCloud()) {
            FreeLoginUserApiImpl.getInstance().loginWithLocalRecord(isAuto);
            return;
        }
        UserInnerInterface m = module(current());
        if (m != null) {
            m.loginWithLocalRecord(isAuto);
        }
    }

    public void logout() {
        // In the cloud environment free-login logs out first, and the QQ and WX modules are then
        // logged out as well.
        if (isCloud()) {
            FreeLoginUserApiImpl.getInstance().logout();
        }
        for (ePlatform p : new ePlatform[] {ePlatform.QQ, ePlatform.WX}) {
            UserInnerInterface m = module(p);
            if (m != null) {
                m.logout();
            }
        }
        // Clearing the platform makes current() fall back to the stored records again.
        mPlatform = null;
    }

    public void setUserListener(UserListener listener) {
        mUserListener = listener;
        FreeLoginUserApiImpl.getInstance().setUserListener(listener);
        for (ePlatform p : new ePlatform[] {ePlatform.QQ, ePlatform.WX}) {
            UserInnerInterface m = module(p);
            if (m != null) {
                m.setUserListener(listener);
            }
        }
    }

    public UserLoginRet getLoginRecord() {
        if (isCloud()) {
            return FreeLoginUserApiImpl.getInstance().getLoginRecord();
        }
        UserInnerInterface m = module(current());
        // Without a module, a new empty UserLoginRet is returned.
        return m != null ? m.getLoginRecord() : new UserLoginRet();
    }

    public int getLoginRecord(UserLoginRet out) {
        UserLoginRet record = getLoginRecord();
        if (out != null) {
            out.copy(record);
        }
        // Returns the record's platform whether or not out was given.
        return record.platform;
    }

    /**
     * Only a wakeup the QQ module recognises is notified: flag 3302 when it is the logged-in
     * account, then a login with the launch record follows.
     */
    public WakeupRet handleIntent(Intent intent) {
        if (isCloud()) {
            return FreeLoginUserApiImpl.getInstance().handleIntent(intent);
        }
        UserInnerInterface qq = module(ePlatform.QQ);
        WakeupRet wakeupRet = qq != null ? qq.handleIntent(intent) : null;
        if (wakeupRet == null) {
            return null;
        }
        mStartPlatform = ePlatform.QQ;
        UserLoginRet record = getLoginRecord();
        // The record comes from current() and is read before mPlatform is set to QQ. flag is 3302
        // only for a valid record whose open id equals the wakeup's, so another account or no
        // login gives 0.
        wakeupRet.flag = record.ret == 0 && record.open_id != null && record.open_id.equals(wakeupRet.open_id) ? 3302 : 0;
        // The listener hears the wakeup before the launch-record login starts.
        if (mUserListener != null) {
            mUserListener.OnWakeupNotify(wakeupRet);
        }
        mPlatform = ePlatform.QQ;
        // A listener that logged out on the wakeup also dropped the launch record: record it again.
        qq.handleIntent(intent);
        qq.loginWithLaunchRecord();
        return wakeupRet;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isCloud()) {
            return FreeLoginUserApiImpl.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        UserInnerInterface qq = module(ePlatform.QQ);
        // Outside the cloud environment only the QQ module sees activity results; if there is no
        // module, the result is false.
        return qq != null && qq.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public ePlatform getStartPlatform() {
        // Stays None until a QQ wakeup is handled outside the cloud environment.
        return mStartPlatform;
    }
}
