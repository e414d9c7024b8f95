/*
 * Holds the Application set by ApplicationImpl.attachBaseContext; it is null until then.
 */
package com.torlelia.framework.impl;

import android.app.Application;

public class GameSystems {

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
