// Stand-in for the MSA device-id SDK's entry point (all three listener layouts): answers at once with
// OAID/VAID/AAID derived from the device's ANDROID_ID (AAID also from the package); no ANDROID_ID means
// an unsupported device (null supplier, code 1008612).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static String[] ids(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        return new String[]{uuid("oaid:" + androidId), uuid("vaid:" + androidId),
                uuid("aaid:" + androidId + ":" + context.getPackageName())};
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * isLogOn is ignored in this stub, whereas the MSA SDK uses it to switch its own logging on or
     * off.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String[] ids = ids(context);
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.miitmdid.supplier.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? INIT_ERROR_DEVICE_NOSUPPORT : 0;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        final String[] ids = ids(context);
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.supplier.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? INIT_ERROR_DEVICE_NOSUPPORT : 0;
    }

    public static int InitSdk(Context context, boolean isLogOn,
                              com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        final String[] ids = ids(context);
        listener.OnSupport(ids != null, ids == null ? null : new com.bun.miitmdid.interfaces.IdSupplier() {
            public String getOAID() { return ids[0]; }
            public String getVAID() { return ids[1]; }
            public String getAAID() { return ids[2]; }
        });
        return ids == null ? INIT_ERROR_DEVICE_NOSUPPORT : 0;
    }
}
