/*
 * Opens a window of the chosen WindowType, either user center or client contact, over an activity.
 */
package com.torlelia.framework.core;

import android.app.Activity;

public interface IWindow {

    void show(Activity activity, WindowType type);

    enum WindowType {
        /**
         * 个人中心
         */
        UserCenter,
        /**
         * 联系客服
         */
        ConnectClient
    }
}
