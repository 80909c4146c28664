/*
 * Exposes one eagerly created shared instance whose pause, resume, purchase, register, login and
 * init methods all have empty bodies, so calls to them have no effect.
 */
package com.q1.sdk;

/**
 * 头条统计
 */
@Deprecated
public class ToutiaoHelper {

    private static final ToutiaoHelper sInstance = new ToutiaoHelper();

    private boolean mInit = false;

    public static ToutiaoHelper getInstance() {
        return sInstance;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setPurchase(int price) {
    }

    public void setRegister(boolean result) {
    }

    public void setLogin(boolean result) {
    }

    public void initToutiao() {
    }
}
