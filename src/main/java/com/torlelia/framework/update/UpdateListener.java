package com.torlelia.framework.update;

/**
 * 更新监听回调
 */
public interface UpdateListener {
    /**
     * 下载进度
     */
    void onProgress(float progress);

    /**
     * 下载完成
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFailed();
}
