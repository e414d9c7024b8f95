/*
 * Exit contract that reports an integer result on success or a Throwable on failure.
 */
package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;

public interface IExit {
    void doExit(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback);
}
