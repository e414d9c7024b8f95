package com.torlelia.framework.callback;

/**
 * Sdk或游戏回调接口
 * SDK 自行处理错误码
 * 游戏可根据回调code的值分别处理
 * @param <T> Callback的data类型
 *
 */
public interface Callback<T>
{
    /**
     * Success code. A game that checks callback codes compares them against this value.
     */
    public static final int SUCCESS = 0;

    /**
     * @param data 回调内容
     */
    public void call(T data);
}
