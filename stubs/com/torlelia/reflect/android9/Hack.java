/*
 * Stand-in for the hidden-API unsealing library: on Android 9 and later it asks the runtime, by
 * reflection through Class's own methods, to exempt every hidden API. Where the runtime refuses,
 * nothing changes.
 */
package com.torlelia.reflect.android9;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class Hack {

    public static void unseal(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> runtimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Throwable ignored) {
        }
    }
}
