package com.torlelia.framework.core;

import android.content.Context;

import com.torlelia.framework.http.UserBean;

/**
 * Persists a logged-in account from the server's user bean.
 */
public interface ISaveUser {
    /**
     * 保存登录账号
     *
     * @param context
     * @param bean
     */
    void saveUser(Context context, UserBean bean);
}
