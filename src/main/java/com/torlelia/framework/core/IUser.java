package com.torlelia.framework.core;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.UserInfo;

/**
 * User login, logout, user info and logout-callback operations.
 */
public interface IUser {
    /**
     * 登陆操作
     *
     * @param activity
     * @param successCallback 成功回调
     * @param errorCallback   失败回调
     */
    void doLogin(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback);

    /**
     * 登出，会触发注销回调
     *
     * @param activity
     */
    void doLogout(Activity activity);

    /**
     * 获取用户信息的对象
     *
     * @return 返回用户信息对象
     */
    UserInfo getUserInfo();

    /**
     * 设置注销回调监听器，一般都是游戏平台关闭服务。
     *
     * @param cb 注销回调
     */
    void setLogoutCallback(Callback<Integer> cb);
}
