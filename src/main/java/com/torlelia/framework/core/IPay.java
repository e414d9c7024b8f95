package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;

/**
 * Orders through the game interface; the order result or the error arrives through the callbacks.
 */
public interface IPay {
    /**
     * 接口调用下单
     *
     * @param activity        activity
     * @param payInfo         支付信息
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     */
    void doPay(Activity activity, PayInfo payInfo, Callback<OrderInfo> successCallback, Callback<Throwable> errorCallback);
}
