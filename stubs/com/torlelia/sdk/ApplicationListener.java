/*
 * Stand-in for the store channel's application glue: it does nothing but log.
 */
package com.torlelia.sdk;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.core.IApplication;
import com.torlelia.framework.util.Logger;

public class ApplicationListener implements IApplication {
    @Override
    public void attachBaseContext(Application app) {
        Logger.log("channel attachBaseContext");
    }

    @Override
    public void onCreate(Application app) {
        Logger.log("channel onCreate");
    }

    @Override
    public void onTerminate(Application app) {
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application app) {
    }

    @Override
    public void onTrimMemory(Application app, int level) {
    }
}
