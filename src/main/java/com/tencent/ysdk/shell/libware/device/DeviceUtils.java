package com.tencent.ysdk.shell.libware.device;

import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * Device ids for reports. No anonymous-id (OAID) provider is bundled, so the OAID is "".
 */
public class DeviceUtils {

    public static String getOAID() {
        return "";
    }

    public static void setSensitivePermissionSwitchStatus(boolean open) {
        Logger.d("YSDK_DEVICE", "sensitive permission " + open);
    }
}
