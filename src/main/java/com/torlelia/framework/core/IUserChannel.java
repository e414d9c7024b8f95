package com.torlelia.framework.core;

import com.torlelia.framework.callback.Callback;

import java.util.Map;

/**
 * Channel login data, logout listener and login flag.
 */
public interface IUserChannel {
    /**
     * 设置渠道登录的信息
     *
     * @param info 返回value为null,自行判断是否成功
     */
    void setChannelLoginInfo(Map<String, String> info);

    /**
     * 获取渠道登录的数据信息
     *
     * @return
     */
    Map<String, String> getChannelLoginInfo();

    /**
     * 获取登录后的注销监听器
     *
     * @return
     */
    Callback<Integer> getLogoutListener();

    /**
     * 设置登录后的注销监听器
     *
     * @param listener
     */
    void setLogoutListener(Callback<Integer> listener);

    /**
     * 获取登录状态信息
     *
     * @return
     */
    boolean isLogin();

    /**
     * 设置登录状态信息
     *
     * @param login
     */
    void setLogin(boolean login);
}
