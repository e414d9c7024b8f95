package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;

/**
 * Initialisation entry point; the outcome arrives through one of the two callbacks.
 */
public interface IInit {
    /**
     * 初始化
     *
     * @param activity
     * @param successCallback 初始化成功后回调
     * @param errorCallback   初始化失败回调
     */
    void doInit(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback);
}
