package com.torlelia.framework.core;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application lifecycle hooks, each receiving the application instance.
 */
public interface IApplication {
    /**
     * attachBaseContext
     *
     * @param app
     */
    void attachBaseContext(Application app);

    /**
     * onCreate
     *
     * @param app
     */
    void onCreate(Application app);

    /**
     * onTerminate
     *
     * @param app
     */
    void onTerminate(Application app);

    /**
     * onConfigurationChanged
     *
     * @param app
     * @param newConfig
     */
    void onConfigurationChanged(Application app, Configuration newConfig);

    /**
     * onLowMemory
     *
     * @param app
     */
    void onLowMemory(Application app);

    /**
     * onTrimMemory
     *
     * @param app
     */
    void onTrimMemory(Application app, int level);
}
