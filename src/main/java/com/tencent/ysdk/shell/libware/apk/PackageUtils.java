/*
 * Asks the package manager about another app by package name, turning a failed lookup into false
 * or an empty string instead of an exception.
 */
package com.tencent.ysdk.shell.libware.apk;

import android.content.Context;

public class PackageUtils {
    public static boolean isInstalledApp(Context context, String pkg) {
        try {
            // Flags 0 fetches only basic info; a missing package throws NameNotFoundException,
            // which the catch below turns into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The versionName, or "" when the package is absent.
     */
    public static String getAppVersionName(Context context, String pkg) {
        try {
            String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
