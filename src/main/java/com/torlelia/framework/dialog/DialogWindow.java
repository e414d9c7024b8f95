/*
 * A DialogFragment base that shows a caller-supplied view as a full-screen, undimmed dialog with a
 * transparent background. Callers set the content with setContentView, may call setCanCancelable
 * and setOnDismissListener, and then call show. onCreateView returns the stored view, and onStart
 * applies sizing and back-key handling. Subclasses tune the appearance by overriding the protected
 * getters, which onStart reads each time it runs.
 */
package com.torlelia.framework.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DialogWindow extends DialogFragment {

    /**
     * Optional extra listener, notified after the fragment's own dismiss handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private View mRootView;

    /**
     * Fallback for keys other than back; returning false lets the dialog handle them normally.
     */
    private boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 获得背景颜色
     */
    protected int getBackgroundColor() {
        // Zero is fully transparent ARGB, so the dialog window draws no background.
        return 0;
    }

    /**
     * 获得高度
     */
    protected int getDialogHeight() {
        // Uses the full system display size, so by default the dialog covers the whole screen.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得宽度
     */
    protected int getDialogWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得阴影
     */
    protected float getDimAmount() {
        // A dim amount of 0.0f leaves the content behind the dialog undimmed.
        return 0.0f;
    }

    protected void onBackPressed() {
        // Back closes the dialog only when it is cancelable; LoadingDialog overrides this method
        // to ignore back.
        if (isCancelable()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A View can have only one parent, so a view kept from an earlier showing is detached
        // before it is returned again.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Returns null when no content was set; LoadingDialog relies on this to build its own
        // view.
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    @Override public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on key-down, so onBackPressed alone decides whether the
                    // dialog closes.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        onBackPressed();
                        return true;
                    }
                    return onKeyEvent(keyCode, event);
                }
            });
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(getDimAmount());
            // Layout is applied in onStart because the dialog's window exists by then; the sizes
            // come from the overridable getters.
            getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
    }

    public DialogWindow setCanCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogWindow setContentView(Context mContext, int layoutId) {
        LayoutInflater layout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        return setContentView(layout.inflate(layoutId,null));
    }

    public DialogWindow setContentView(View mView) {
        this.mRootView = mView;
        return this;
    }

    public DialogWindow show(Activity mActivity) {
        FragmentTransaction mTransaction = mActivity.getFragmentManager().beginTransaction();
        // toString gives each instance its own tag, so several dialogs can be added to one
        // FragmentManager.
        mTransaction.add(this, toString());
        // Commits even after the activity has saved its state, which avoids an
        // IllegalStateException but means the transaction may be lost on restore.
        mTransaction.commitAllowingStateLoss();
        mTransaction.show(this);
        return this;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public DialogWindow setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
