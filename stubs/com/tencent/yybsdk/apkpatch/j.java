// Stand-in for the incremental APK-patch component "j" that ApkPatchRunnable runs a step of; no
// code of it can be had, so its step a(n) does nothing here.
package com.tencent.yybsdk.apkpatch;

class j {
    void a(n argument) {
    }

    static void access$12900(j target, n argument) {
        target.a(argument);
    }
}
