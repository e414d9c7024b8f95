/*
 * Stand-in for the store channel's init: a plain channel is ready at once.
 */
package com.torlelia.sdk;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.IInit;

public class InitListener implements IInit {
    @Override
    public void doInit(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback) {
        successCallback.call(Callback.SUCCESS);
    }
}
