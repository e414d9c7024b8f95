package com.torlelia.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;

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
}
