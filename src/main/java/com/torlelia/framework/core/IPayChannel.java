package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;

import java.util.Map;

/**
 * Channel payment. pay1 triggers payment and pay3 places an order; both take the callback URL
 * parameters and report through the callbacks.
 */
public interface IPayChannel {
    /**
     * 触发支付
     *
     * @param activity    activity
     * @param payInfo      支付信息
     * @param callBackUrl 支付回调地址
     * @param onSuccess   成功回调
     * @param onError     错误回调
     */
    void pay1(Activity activity, PayInfo payInfo, Map<String, String> callBackUrl, Callback<OrderInfo> onSuccess, Callback<Throwable> onError);

    /**
     * 触发下单
     *
     * @param activity    activity
     * @param payInfo      支付信息
     * @param callBackUrl 支付回调地址
     * @param onSuccess   成功回调
     * @param onError     错误回调
     */
    void pay3(Activity activity, PayInfo payInfo, Map<String, String> callBackUrl, Callback<OrderInfo> onSuccess, Callback<Throwable> onError);

    /**
     * 设置渠道支付信息参数
     *
     * @param info 渠道返回的支付参数
     */
    void setChannelPayInfo(Map<String, String> info);

    Map<String, String> getChannelPayInfo();

    /**
     * 设置渠道订单信息参数
     *
     * @param info 渠道返回的订单信息
     */
    void setChannelOrderInfo(Map<String, String> info);

    Map<String, String> getChannelOrderInfo();
}
