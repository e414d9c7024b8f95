/*
 * Show and hide pairs for the init, login-success, pay and order-notify dialogs, each bound to the
 * activity hosting it.
 */
package com.torlelia.framework.core;

import android.app.Activity;

public interface IDialog {

    void showInitDialog(Activity activity);

    void hideInitDialog(Activity activity);

    void showLoginSuccessDialog(Activity activity);

    void hideLoginSuccessDialog(Activity activity);

    void showPayDialog(Activity activity);

    void hidePayDialog(Activity activity);

    void showOrderNotifyDialog(Activity activity);

    void hideOrderNotifyDialog(Activity activity);
}
