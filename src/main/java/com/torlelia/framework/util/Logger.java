/*
 * Debug-only logging: log writes to Log.d under a fixed tag only after openDebugMode(true), and
 * only for non-empty messages. The flag is a process-wide static that starts false.
 */
package com.torlelia.framework.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private static boolean sIsDebugMode = false;
    private static final String TAG = "MgGameSdk Logger";

    public static void openDebugMode(boolean openDebugMode) {
        sIsDebugMode = openDebugMode;
    }

    public static boolean isDebugMode() {
        return sIsDebugMode;
    }

    public static void log(String message) {
        try {
            if (sIsDebugMode && !TextUtils.isEmpty(message)) {
                Log.d(TAG, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
