package com.torlelia.framework.core;

import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.PluginBean;
import com.torlelia.framework.http.UserBean;

import java.util.Map;

/**
 * Server requests of the SDK. Results arrive through the finish callback and failures through the
 * error callback as a message.
 */
public interface IHttp {
    /**
     * 1、初始化
     *
     * @param bundle
     * @param finish
     * @param error
     */
    void init(Map<String, String> bundle, CallInit finish, CallError error);

    /**
     * 2、SDK 登陆
     *
     * @param appkey
     * @param extras
     * @param finish
     * @param error
     */
    void login(Map<String, String> appkey, Map<String, String> extras, CallLogin finish, CallError error);

    /**
     * 3、提交信息
     *
     * @param bundle
     * @param finish
     * @param error
     */
    void submit(Map<String, String> bundle, CallString finish, CallError error);

    /**
     * 4、请求下单
     *
     * @param appkey
     * @param extras
     * @param bundle
     * @param finish
     * @param error
     */
    void pay(Map<String, String> appkey, Map<String, String> extras, Map<String, String> bundle, CallPay finish, CallError error);

    /**
     * 5、订单回调
     *
     * @param payInfo
     * @param appkey
     * @param extras
     * @param finish
     * @param error
     */
    void notify(PayInfo payInfo, Map<String, String> appkey, Map<String, String> extras, CallString finish, CallError error);

    /**
     * 6、渠道扩展
     *
     * @param finish
     * @param error
     */
    void plugin(CallPlugin finish, CallError error);

    /**
     * 自定义请求
     *
     * @param apiName
     * @param appkey
     * @param extras
     * @param finish
     * @param error
     */
    void post(String apiName, Map<String, String> appkey, Map<String, String> extras, CallString finish, CallError error);

    /**
     * 自定义请求
     *
     * @param apiName
     * @param appkey
     * @param extras
     * @param finish
     * @param error
     */
    void get(String apiName, Map<String, String> appkey, Map<String, String> extras, CallString finish, CallError error);

    /**
     * String, error and plugin callbacks may throw checked exceptions. Init, login and pay
     * callbacks may not.
     */
    interface CallString {
        void onNext(String result) throws Exception;
    }

    interface CallError {
        void onNext(String errorMessage) throws Exception;
    }

    interface CallInit {
        void onNext(InitBean bean);
    }

    interface CallPlugin {
        void onNext(PluginBean bean) throws Exception;
    }

    interface CallLogin {
        void onNext(UserBean bean);
    }

    interface CallPay {
        void onNext(PayBean bean);
    }
}
