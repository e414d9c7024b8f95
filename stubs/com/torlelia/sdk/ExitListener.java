/*
 * Stand-in for the store channel's exit: a plain channel lets the game go at once.
 */
package com.torlelia.sdk;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.IExit;

public class ExitListener implements IExit {
    @Override
    public void doExit(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback) {
        successCallback.call(Callback.SUCCESS);
    }
}
