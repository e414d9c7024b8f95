/*
 * Forwards every Application lifecycle callback to a listener object created by name in the
 * constructor, and adds its own setup only in attachBaseContext. That setup publishes the
 * Application through GameSystems, sets logging from the debug flag, extracts support.apk from
 * assets and adds it to the class path if it is not there yet. It then hands off to the listener
 * and registers a DelegateSdk with Wrapper.
 */
package com.torlelia.framework.impl;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.Wrapper;
import com.torlelia.framework.core.IApplication;
import com.torlelia.framework.multidex.Multidex;
import com.torlelia.framework.util.AssetsUtils;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.Logger;
import com.torlelia.reflect.android9.Hack;

import java.io.File;

public class ApplicationImpl implements IApplication {

    private IApplication mApplicationImpl;

    public ApplicationImpl() {
        // The listener is created once, before any callback arrives, so every forwarded call below
        // reaches the same instance.
        mApplicationImpl = (IApplication) Clazz.create("ApplicationListener");
    }

    @Override
    public void attachBaseContext(Application base) {
        // Stored first because other classes, such as HttpImpl when it reads its host, get the
        // Application through GameSystems.getApplication().
        GameSystems.sApplication = base;
        Logger.openDebugMode(DeviceUtils.isDebug(base));
        Hack.unseal(base);
        long start = System.currentTimeMillis();
        File f = AssetsUtils.releaseFile(base, "plugins/", "support.apk");
        // The install check keeps the same file from being installed twice; the elapsed time is
        // only logged.
        if (!Multidex.isInstalled(base, f)) {
            Multidex.install(base, f);
        }
        long end = System.currentTimeMillis();
        Logger.log("install support.apk time:" + (end - start));

        // Runs after support.apk is on the class path, so listener code that needs classes from it
        // can load them.
        mApplicationImpl.attachBaseContext(base);
        Wrapper.wrapper(new DelegateSdk());
    }

    @Override
    public void onCreate(Application application) {
        mApplicationImpl.onCreate(application);
    }

    @Override
    public void onTerminate(Application application) {
        mApplicationImpl.onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        mApplicationImpl.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onLowMemory(Application application) {
        mApplicationImpl.onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        // Only this callback logs its argument before forwarding.
        Logger.log("onTrimMemory:" + level);
        mApplicationImpl.onTrimMemory(application, level);
    }

}
