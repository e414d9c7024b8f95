/*
 * A non-cancelable loading dialog. When no content view was supplied, it builds a centered 56dp
 * LoadingLayout and keeps it as the content, and it ignores back presses.
 */
package com.torlelia.framework.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelia.framework.util.DimenUtills;
import com.torlelia.framework.widget.LoadingLayout;

public class LoadingDialog extends DialogWindow {
    /**
     * 设置加载布局并设为不可取消
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = super.onCreateView(inflater, container, savedInstanceState);
        // super returns null only when no view was set, so a caller-supplied view takes
        // precedence.
        if (mContentView == null) {
            LinearLayout mLoading = new LinearLayout(getActivity());
            mLoading.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DimenUtills.dp(56.0F),
                    DimenUtills.dp(56.0F));
            LoadingLayout mView = new LoadingLayout(getActivity());
            mLoading.addView(mView, mParams);
            // Storing the built view lets a recreated view reuse it, with super detaching it from
            // its old parent.
            setContentView(mContentView = mLoading);
        }
        // Applied on every view creation, so an earlier setCanCancelable(true) is overridden.
        setCanCancelable(false);
        return mContentView;
    }

    /**
     * 取消按下回退键的动作
     */
    @Override
    protected void onBackPressed() {
    }
}
