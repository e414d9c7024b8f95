/*
 * Stand-in for the store channel's progress dialogs: each one is the SDK's LoadingDialog.
 */
package com.torlelia.sdk;

import android.app.Activity;

import com.torlelia.framework.core.IDialog;
import com.torlelia.framework.dialog.LoadingDialog;

public class DialogListener implements IDialog {

    private static final int INIT = 0, LOGIN = 1, PAY = 2, ORDER = 3;
    private final LoadingDialog[] mDialogs = new LoadingDialog[4];

    private void show(int which, Activity activity) {
        hide(which);
        mDialogs[which] = new LoadingDialog();
        mDialogs[which].show(activity);
    }

    private void hide(int which) {
        if (mDialogs[which] != null) {
            mDialogs[which].dismissAllowingStateLoss();
            mDialogs[which] = null;
        }
    }

    @Override
    public void showInitDialog(Activity activity) {
        show(INIT, activity);
    }

    @Override
    public void hideInitDialog(Activity activity) {
        hide(INIT);
    }

    @Override
    public void showLoginSuccessDialog(Activity activity) {
        show(LOGIN, activity);
    }

    @Override
    public void hideLoginSuccessDialog(Activity activity) {
        hide(LOGIN);
    }

    @Override
    public void showPayDialog(Activity activity) {
        show(PAY, activity);
    }

    @Override
    public void hidePayDialog(Activity activity) {
        hide(PAY);
    }

    @Override
    public void showOrderNotifyDialog(Activity activity) {
        show(ORDER, activity);
    }

    @Override
    public void hideOrderNotifyDialog(Activity activity) {
        hide(ORDER);
    }
}
