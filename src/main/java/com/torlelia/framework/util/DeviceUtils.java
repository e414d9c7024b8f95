/*
 * Reads app configuration and device identity. Most getters read the application's manifest
 * meta-data Bundle from getMetaDataInfo and fall back to typed defaults when a key is missing.
 * getDeviceId passes a UUID from getUuid through Md5Utils.md5. The UUID is cached in a static
 * field and in the "jwuuid" SharedPreferences file, so it is computed from build properties, the
 * Android ID and the serial only once and then stays the same across launches. getAppId and
 * getDeviceId keep their results in static fields for the life of the process.
 */
package com.torlelia.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

public class DeviceUtils {
    private static final String APP_ID = "ssapp_id";
    private static final String ISLANDSCAPE = "isLandscape";
    private static final String YAYAWAN_ORIENTATION = "yayawan_orientation";
    private static final String ISDEBUG = "isdebug";
    private static String sAppId;
    private static String sDeviceId;
    private static String sUuid;

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = Md5Utils.md5(getUuid(context));
        }

        return sDeviceId;
    }

    /** 获取应用id */
    public static String getAppId(Context context) {
        // An empty value is not cached, so it is read again on every call.
        if (TextUtils.isEmpty(sAppId)) {
            // Every "kk" occurrence is removed, so "kk1234" becomes "1234"; a missing key yields
            // an empty string.
            sAppId = getMetaDataInfo(context).getString(APP_ID, "").replace("kk", "");
        }

        return sAppId;
    }

    /** 是否是横屏 ：true 横屏，false 竖屏 */
    public static boolean isLandscape(Context context) {
        return getBoolean(context, ISLANDSCAPE);
    }

    // 获取versionCode
    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // Stays 1 when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // Stays "" when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /** 获取Metadata字符串值 */
    public static String getString(Context context, String key) {
        // Bundle.getString returns null for an absent key, unlike the numeric and boolean getters,
        // which fall back to 0 or false.
        return getMetaDataInfo(context).getString(key);
    }

    /** 获取Metadata长整型值 */
    public static long getLong(Context context, String key) {
        return getMetaDataInfo(context).getLong(key, 0);
    }

    /** 获取Metadata整形值 */
    public static int getInteger(Context context, String key) {
        return getMetaDataInfo(context).getInt(key, 0);
    }

    /** 获取Metadata布尔型值 */
    public static boolean getBoolean(Context context, String key) {
        return getMetaDataInfo(context).getBoolean(key, false);
    }

    /** 获取Metadata布尔型值, 带默认值 */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getMetaDataInfo(context).getBoolean(key, defaultValue);
    }

    /**
     * 读取Application meta-data
     */
    public static Bundle getMetaDataInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An app with no meta-data gets a new empty Bundle, so the getters return their defaults
        // instead of dereferencing null.
        if (appInfo.metaData == null) {
            return new Bundle();
        }
        return appInfo.metaData;
    }

    private static String getUuid(Context context) {
        // Lookup order is the static field, then SharedPreferences, then computation; only the
        // computed path writes back.
        if (!TextUtils.isEmpty(sUuid)) {
            return sUuid;
        }

        SharedPreferences sp = context.getSharedPreferences("jwuuid", Context.MODE_PRIVATE);
        String savedUuid = sp.getString("uuid", "");
        if (!TextUtils.isEmpty(savedUuid)) {
            sUuid = savedUuid;
        } else {
            // Concatenates fixed build properties. From Lollipop on, the primary entry of
            // SUPPORTED_ABIS replaces the deprecated CPU_ABI.
            String m_szDevIDShort = "35" + Build.BOARD
                    + Build.BRAND
                    + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI)
                    + Build.DEVICE + Build.DISPLAY
                    + Build.HOST + Build.ID
                    + Build.MANUFACTURER + Build.MODEL
                    + Build.PRODUCT + Build.TAGS
                    + Build.TYPE + Build.USER;

            String m_szAndroidID = "";
            try {
                m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // Fixed fallback strings keep the hash input defined when the Android ID or serial
                // cannot be read.
                m_szAndroidID = "androidid";
            }
            String m_szSerial = "";

            try {
                // SERIAL is read through reflection, so any failure, including a missing field,
                // yields the fallback.
                m_szSerial = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception exception) {
                m_szSerial = "serial";
            }

            // Each int hashCode is sign-extended to a long, so the upper 32 bits of each UUID half
            // are all zeros or all ones. A device-string hash of 1 gives a UUID starting
            // "00000000-0000-0001".
            sUuid = new UUID(m_szDevIDShort.hashCode(), ((m_szSerial + m_szAndroidID)).hashCode()).toString();

            // commit writes synchronously, so the value is stored before the UUID is returned and
            // later launches read the same one.
            sp.edit().putString("uuid", sUuid).commit();
        }

        return sUuid;
    }

    /**
     * Returns a creation time in milliseconds as text, kept in device.properties in a folder on
     * external storage. The first call creates the file and records the current time, and later
     * calls read it back. If the file exists without a createTime entry, getProperty yields null.
     * Any exception falls back to a time stored once in the "game91Sp" SharedPreferences.
     */
    private static String getFileUuid(Context context) {
        try {
            final String dirName = "com.torlelia.framework";
            final String fileName = "device.properties";
            File dir = new File(Environment.getExternalStorageDirectory(),
                    dirName);//创建文件夹
            if (!(dir.exists() && dir.isDirectory()))
                dir.mkdirs();
            File file = new File(dir, fileName);
            long createTime = 0;
            if (!(file.exists() && file.isFile())) {//判读文件是否存在
                file.createNewFile();
                createTime = System.currentTimeMillis();
            }
            InputStream is = new FileInputStream(file);
            Properties mProp = new Properties();
            mProp.load(is);
            is.close();
            String deviceTime = createTime + "";

            // createTime is non-zero only when this call created the file, which chooses writing
            // over reading.
            if (createTime != 0) {
                mProp.setProperty("createTime", deviceTime);
                OutputStream os = new FileOutputStream(file);
                mProp.store(os, "");
                os.close();
            } else {
                deviceTime = mProp.getProperty("createTime");
            }

            return deviceTime;
        } catch (Exception e) {
            e.printStackTrace();
            SharedPreferences sharedPreferences = context.getSharedPreferences("game91Sp", Context.MODE_PRIVATE);
            long createTime = sharedPreferences.getLong("createTime", 0);
            if (createTime == 0) {
                createTime = System.currentTimeMillis();
                sharedPreferences.edit().putLong("createTime", createTime).commit();
            }
            return createTime + "";
        }

    }

    private static int textLength(String str) {
        // Null counts as length 0.
        if (str == null) return 0;
        return str.length();
    }

    /** 是否为debug版本*/
    public static boolean isDebug(Context context) {
        // Missing "isdebug" meta-data means false, and then ApkSignerTools shows its toast only
        // when a signing check fails.
        return getBoolean(context, ISDEBUG);
    }

    // 获取渠道标识
    public static String getChannelId(Context context) {
        // Returns the same fixed identifier for every context; the argument is never read.
        return "269617cdea1ad09a";
    }

}
