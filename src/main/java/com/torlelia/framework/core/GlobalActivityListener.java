package com.torlelia.framework.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of SDK instances, kept with no duplicates.
 */
public class GlobalActivityListener {

    private static List<GameSdk> mActivitys = new ArrayList<>();

    public static void addListener(GameSdk mActivity) {
        if (!mActivitys.contains(mActivity)) {
            mActivitys.add(mActivity);
        }
    }

    /**
     * Returns the backing list itself, so changes by callers alter the registry.
     */
    public static List<GameSdk> getActivityListeners() {
        return mActivitys;
    }
}
