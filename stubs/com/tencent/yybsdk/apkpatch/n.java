// Stand-in for the APK-patch argument type "n" passed to j's step; no member of it is used.
package com.tencent.yybsdk.apkpatch;

class n {
}
