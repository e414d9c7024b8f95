/*
 * Stand-in for the store channel's statistics service: each event is logged.
 */
package com.torlelia.sdk;

import android.app.Activity;
import android.content.Context;

import com.torlelia.framework.statistics.IStatistics;
import com.torlelia.framework.util.Logger;

public class StatisticsListener implements IStatistics {
    @Override
    public void doInit(Activity activity) {
        Logger.log("statistics doInit");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("statistics onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Logger.log("statistics onPause");
    }

    @Override
    public void doResgist(Context context, String role) {
        Logger.log("statistics doResgist " + role);
    }

    @Override
    public void doLogin(Context context, String role) {
        Logger.log("statistics doLogin " + role);
    }

    @Override
    public void doExit(Context context) {
        Logger.log("statistics doExit");
    }
}
