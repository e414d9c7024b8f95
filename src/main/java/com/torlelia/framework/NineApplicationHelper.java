/*
 * Implements IApplication by handing each app lifecycle call straight to MgGameSdk.Application,
 * the ApplicationImpl created when MgGameSdk loads. NineApplication reaches it through
 * getInstance, which exposes it only as IApplication. It holds no state of its own, so the order
 * of calls it sees is the order Android delivers them.
 */
package com.torlelia.framework;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.core.IApplication;

/**
 * Application的实现
 */
public class NineApplicationHelper implements IApplication {

    /**
     * INSTANCE is built when Holder is first touched; JVM class initialisation makes that
     * creation happen once, even across threads.
     */
    public static IApplication getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE has package access, so code outside this package can reach the helper only through
     * getInstance.
     */
    public static class Holder {
        final static NineApplicationHelper INSTANCE = new NineApplicationHelper();
    }


    @Override
    public void attachBaseContext(Application app) {
        // MgGameSdk.Application is final and set at class load, so this call never finds it null.
        MgGameSdk.Application.attachBaseContext(app);
    }

    @Override
    public void onCreate(Application app) {
        MgGameSdk.Application.onCreate(app);
    }

    @Override
    public void onTerminate(Application app) {
        MgGameSdk.Application.onTerminate(app);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        MgGameSdk.Application.onConfigurationChanged(app,newConfig);
    }

    @Override
    public void onLowMemory(Application app) {
        MgGameSdk.Application.onLowMemory(app);
    }

    @Override
    public void onTrimMemory(Application app, int level) {
        MgGameSdk.Application.onTrimMemory(app,level);
    }
}
