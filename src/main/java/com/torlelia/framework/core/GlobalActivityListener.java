/*
 * Process-wide registry of GameSdk listeners. addListener skips any listener already present by
 * equals, and getActivityListeners returns the live list rather than a copy.
 */
package com.torlelia.framework.core;

import java.util.ArrayList;
import java.util.List;

public class GlobalActivityListener {

    private static List<GameSdk> sListeners = new ArrayList<>();

    public static void addListener(GameSdk listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static List<GameSdk> getActivityListeners() {
        return sListeners;
    }
}
