package com.tencent.ysdk.shell.module.hades;

import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * The optional inner security SDK (SCFP) is not bundled; starting it only logs.
 */
public class HadesApi {
    public static void startSCFPSDK() {
        Logger.d("YSDK_HADES", "SCFP not bundled, skipped");
    }
}
