/*
 * Forwards statistics calls to com.torlelia.sdk.StatisticsListener, found once when this class
 * loads. When the channel has no such class, sStatistics is null and every method does nothing.
 */
package com.torlelia.framework.statistics;

import android.app.Activity;
import android.content.Context;

import com.torlelia.framework.impl.Clazz;

/**
 * Hands statistics events to the channel's StatisticsListener, when it has one.
 */
public class StatisticsAnalysis {

    /**
     * The cast needs the channel class to implement IStatistics; if it doesn't, class
     * initialisation fails and the first call throws.
     */
    private static final IStatistics sStatistics = (IStatistics) Clazz.create("StatisticsListener");

    public static void doInit(Activity activity) {
        if (sStatistics != null) {
            sStatistics.doInit(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (sStatistics != null) {
            sStatistics.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (sStatistics != null) {
            sStatistics.onPause(activity);
        }
    }

    public static void doExit(Context context) {
        if (sStatistics != null) {
            sStatistics.doExit(context);
        }
    }
}
