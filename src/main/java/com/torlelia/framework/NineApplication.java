/*
 * An Application subclass that runs the platform's own handling for each overridden lifecycle
 * callback, then passes the same call on. It hands the call, with itself as the app, to
 * NineApplicationHelper's single instance, which forwards it to MgGameSdk.Application. So SDK-side
 * work always runs after Android's own step for that callback.
 */
package com.torlelia.framework;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 把Application的实现交给NineApplicationHelper
 */
public class NineApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, or the helper would get an app whose Context
        // calls cannot work yet.
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the helper sees the app here before
        // any other forwarded call.
        NineApplicationHelper.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NineApplicationHelper.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NineApplicationHelper.getInstance().onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NineApplicationHelper.getInstance().onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NineApplicationHelper.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        NineApplicationHelper.getInstance().onTrimMemory(this,level);
    }
}
