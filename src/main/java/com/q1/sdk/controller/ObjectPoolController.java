/*
 * Gives typed access to the SDK's services and managers. Each getter asks ObjectPool for its
 * implementation class and casts the result to the matching interface. Because the pool caches by
 * class, every call to the same getter returns the instance created on its first use. If the
 * implementation could not be instantiated, the getter returns null rather than throwing.
 */
package com.q1.sdk.controller;

import com.q1.sdk.manager.DeviceManager;
import com.q1.sdk.manager.OnlineTimeManager;
import com.q1.sdk.manager.PermissionManager;
import com.q1.sdk.manager.PropertiesManager;
import com.q1.sdk.manager.PushManager;
import com.q1.sdk.manager.UserManager;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.manager.impl.DeviceManagerImpl;
import com.q1.sdk.manager.impl.MobPushManagerImpl;
import com.q1.sdk.manager.impl.OnlineTimeManagerImpl;
import com.q1.sdk.manager.impl.PermissionManagerImpl;
import com.q1.sdk.manager.impl.PropertiesManagerImpl;
import com.q1.sdk.manager.impl.UserManagerImpl;
import com.q1.sdk.manager.impl.ViewManagerImpl;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.service.ChannelService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.service.PropertiesService;
import com.q1.sdk.service.UserService;
import com.q1.sdk.service.impl.AccountServiceImpl;
import com.q1.sdk.service.impl.ChannelServiceImpl;
import com.q1.sdk.service.impl.ConfigServiceImpl;
import com.q1.sdk.service.impl.DeviceServiceImpl;
import com.q1.sdk.service.impl.PropertiesServiceImpl;
import com.q1.sdk.service.impl.UserServiceImpl;

public class ObjectPoolController {

    /**
     *  获取帐号管理器
     * @return
     */
    public static AccountService getAccountService() {
        // To swap in another implementation, change the class here. The new class needs a public
        // no-argument constructor and must implement AccountService, or the cast throws.
        return (AccountService) ObjectPool.getInstance().autoCreateIfNotExist(AccountServiceImpl.class);
    }

    /**
     *  获取渠道管理器
     * @return
     */
    public static ChannelService getChannelService() {
        return (ChannelService) ObjectPool.getInstance().autoCreateIfNotExist(ChannelServiceImpl.class);
    }

    /**
     *  获取配置管理器
     * @return
     */
    public static ConfigService getConfigService() {
        return (ConfigService) ObjectPool.getInstance().autoCreateIfNotExist(ConfigServiceImpl.class);
    }

    /**
     *  获取设备管理器
     * @return
     */
    public static DeviceManager getDeviceManager() {
        return (DeviceManager) ObjectPool.getInstance().autoCreateIfNotExist(DeviceManagerImpl.class);
    }

    /**
     *  获取设备管理器
     * @return
     */
    public static DeviceService getDeviceService() {
        // This is a separate entry from getDeviceManager(): DeviceServiceImpl and
        // DeviceManagerImpl are different classes, so each keeps its own instance.
        return (DeviceService) ObjectPool.getInstance().autoCreateIfNotExist(DeviceServiceImpl.class);
    }

    /**
     * 获取Mob推送管理器
     * @return
     */
    public static PushManager getMobPushManager() {
        // The PushManager returned here is always the MobPushManagerImpl instance; no other push
        // implementation is chosen.
        return (PushManager) ObjectPool.getInstance().autoCreateIfNotExist(MobPushManagerImpl.class);
    }

    /**
     * 获取在线时长管理器
     * @return
     */
    public static OnlineTimeManager getOnlineTimeManager(){
        return (OnlineTimeManager) ObjectPool.getInstance().autoCreateIfNotExist(OnlineTimeManagerImpl.class);
    }

    /**
     * 获取权限管理器
     * @return
     */
    public static PermissionManager getPermissionManager() {
        return (PermissionManager) ObjectPool.getInstance().autoCreateIfNotExist(PermissionManagerImpl.class);
    }

    /**
     *  获取属性管理器
     * @return
     */
    public static PropertiesManager getPropertiesManager() {
        return (PropertiesManager) ObjectPool.getInstance().autoCreateIfNotExist(PropertiesManagerImpl.class);
    }

    /**
     *  获取属性管理器
     * @return
     */
    public static PropertiesService getPropertiesService() {
        // PropertiesServiceImpl and PropertiesManagerImpl are different classes, so this getter
        // and getPropertiesManager() never return the same object. The same holds for
        // getUserService() and getUserManger().
        return (PropertiesService) ObjectPool.getInstance().autoCreateIfNotExist(PropertiesServiceImpl.class);
    }

    /**
     *  获取用户管理器
     * @return
     */
    public static UserManager getUserManger() {
        return (UserManager) ObjectPool.getInstance().autoCreateIfNotExist(UserManagerImpl.class);
    }

    /**
     *  获取用户管理器
     * @return
     */
    public static UserService getUserService() {
        return (UserService) ObjectPool.getInstance().autoCreateIfNotExist(UserServiceImpl.class);
    }

    /**
     *  获取控件管理器
     * @return
     */
    public static ViewManager getViewManager() {
        // As with the other getters, a failed creation yields null, and a later call retries
        // because nothing was cached.
        return (ViewManager) ObjectPool.getInstance().autoCreateIfNotExist(ViewManagerImpl.class);
    }

}
