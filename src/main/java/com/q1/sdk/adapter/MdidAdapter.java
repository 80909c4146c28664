/*
 * Obtains the device's OAID, VAID and AAID through the MdidSdkHelper library and hands them to the
 * AppIdsUpdater given at construction. getDeviceIds starts the work, and CallFromReflect probes
 * three listener interface names in turn with Class.forName, then registers a matching anonymous
 * listener with InitSdk. The ids reach the caller only through that listener. The integer InitSdk
 * returns is only logged.
 */
package com.q1.sdk.adapter;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.q1.sdk.utils.Q1LogUtils;

public class MdidAdapter {
    /**
     * Receiver of the ids. It may be null, in which case the listeners drop the ids they get.
     */
    private AppIdsUpdater _listener;

    public MdidAdapter(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * Tries the listener packages in a fixed order. The first class name that loads decides which
     * listener interface is implemented, and an exception such as ClassNotFoundException falls
     * through to the next try. Returns the InitSdk code of the branch that ran, or -1 when all
     * three throw.
     */
    private int CallFromReflect(Context context) {

        //有反射调用InitSdk，然后有回调。
        try {
            //1.0.10版本
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Q1LogUtils.d("移动安全联盟1.0.10");
            // The first two branches call JLibrary.InitEntry before InitSdk, but the third branch
            // does not.
            JLibrary.InitEntry(context);
            int ret = MdidSdkHelper.InitSdk(context, true,
                    new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                            // With no supplier nothing is forwarded, so the updater gets no call
                            // for this result.
                            if (_supplier == null) {
                                return;
                            }
                            String oaid = _supplier.getOAID();
                            String vaid = _supplier.getVAID();
                            String aaid = _supplier.getAAID();

                            if (_listener != null) {
                                _listener.OnIdsAvalid(oaid, vaid, aaid);
                            }
                        }
                    });
            return ret;
        } catch (Exception ex) {
            try {
                //1.0.13版本
                Class.forName("com.bun.supplier.IIdentifierListener");
                Q1LogUtils.d("移动安全联盟1.0.13");
                JLibrary.InitEntry(context);
                int ret = MdidSdkHelper.InitSdk(context, true,
                        new com.bun.supplier.IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier _supplier) {
                                if (_supplier == null) {
                                    return;
                                }
                                String oaid = _supplier.getOAID();
                                String vaid = _supplier.getVAID();
                                String aaid = _supplier.getAAID();

                                if (_listener != null) {
                                    _listener.OnIdsAvalid(oaid, vaid, aaid);
                                }
                            }
                        });
                return ret;
            } catch (Exception ex2) {
                try {
                    //1.0.23版本
                    Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                    Q1LogUtils.d("移动安全联盟1.0.23");
                    int ret = MdidSdkHelper.InitSdk(context, true,
                            new com.bun.miitmdid.interfaces.IIdentifierListener() {
                                @Override
                                public void OnSupport(boolean isSupport, com.bun.miitmdid.interfaces.IdSupplier _supplier) {
                                    if (_supplier == null) {
                                        return;
                                    }

                                    String oaid = _supplier.getOAID();
                                    String vaid = _supplier.getVAID();
                                    String aaid = _supplier.getAAID();

                                    if (_listener != null) {
                                        _listener.OnIdsAvalid(oaid, vaid, aaid);
                                    }
                                }
                            });
                    return ret;
                } catch (Exception ex3) {
                    // -1 means none of the three probe-and-register attempts succeeded. It reaches
                    // only the log in getDeviceIds.
                    return -1;
                }
            }
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }

    /**
     * The ids are not returned here. They arrive through the AppIdsUpdater passed to the
     * constructor.
     */
    public void getDeviceIds(Context context) {
        int ret = CallFromReflect(context);
        Q1LogUtils.d("return value: " + String.valueOf(ret));
    }
}
