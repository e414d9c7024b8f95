/*
 * Reads package facts from an apk file through getPackageArchiveInfo, which returns null for a
 * missing or unparseable file. Each method maps that null to a neutral answer: 0, null or false.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class ApkUtils {

    /**
     * Version code of an apk file, 0 when it can't be read.
     */
    public static int getApkVersionCode(String path, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Package name of an apk file, null when it can't be read.
     */
    public static String getApkPackageName(String path, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * Whether an apk file is signed with the app's own certificates; false when either can't be read.
     */
    public static boolean hasAppSignature(String path, Context context) {
        PackageManager pm = context.getPackageManager();
        // The archive's signatures are compared with those of the installed app, looked up by this
        // app's own package name.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        try {
            PackageInfo app = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order. An archive with no
            // signatures is refused outright, even if the app's list were empty too.
            return info != null && info.signatures != null && info.signatures.length > 0
                    && Arrays.equals(info.signatures, app.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager doesn't know this app's package name.
            return false;
        }
    }
}
