/*
 * Stand-in for the store channel's billing service: every payment answers unpaid, unless a
 * test's own call to setPaid(true) says otherwise.
 */
package com.torlelia.sdk;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.core.IPayChannel;

import java.util.HashMap;
import java.util.Map;

public class PayChannelListener implements IPayChannel {

    private static boolean sPaid;

    /**
     * For tests only.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private Map<String, String> mPayInfo = new HashMap<>();
    private Map<String, String> mOrderInfo = new HashMap<>();

    @Override
    public void pay1(Activity activity, PayInfo payInfo, Map<String, String> callBackUrl, Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {
        answer(payInfo, onSuccess, onError);
    }

    @Override
    public void pay3(Activity activity, PayInfo payInfo, Map<String, String> callBackUrl, Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {
        answer(payInfo, onSuccess, onError);
    }

    private void answer(PayInfo payInfo, Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {
        if (sPaid) {
            onSuccess.call(new OrderInfo(2, payInfo.getOrderId(), payInfo.getPrice(), "支付成功"));
        } else {
            onError.call(new Throwable("unpaid"));
        }
    }

    @Override
    public void setChannelPayInfo(Map<String, String> info) {
        mPayInfo = info;
    }

    @Override
    public Map<String, String> getChannelPayInfo() {
        return mPayInfo;
    }

    @Override
    public void setChannelOrderInfo(Map<String, String> info) {
        mOrderInfo = info;
    }

    @Override
    public Map<String, String> getChannelOrderInfo() {
        return mOrderInfo;
    }
}
