/*
 * Stand-in for the store channel's choice of events: the SDK's server takes part in login, pay
 * and order for all three.
 */
package com.torlelia.sdk;

import com.torlelia.framework.core.IInterpolator;

public class InterpolatorListener implements IInterpolator {
    @Override
    public boolean interceptLoginEvent() {
        return true;
    }

    @Override
    public boolean interceptPayEvent() {
        return true;
    }

    @Override
    public boolean interceptOrderEvent() {
        return true;
    }
}
