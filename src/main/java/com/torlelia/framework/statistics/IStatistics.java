/*
 * Statistics hooks for initialization, activity resume and pause, role registration, login and
 * exit.
 */
package com.torlelia.framework.statistics;

import android.app.Activity;
import android.content.Context;

public interface IStatistics {
    void doInit(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void doResgist(Context context, String role);
    void doLogin(Context context, String role);
    void doExit(Context context);
}
