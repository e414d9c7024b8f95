/*
 * Stand-in for the store channel's splash: a plain SplashBackgroundLayout over the activity.
 */
package com.torlelia.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.torlelia.framework.core.ISplash;
import com.torlelia.framework.widget.SplashBackgroundLayout;

public class SplashListener implements ISplash {

    private SplashBackgroundLayout mSplash;

    @Override
    public void showSplash(Activity activity) {
        hideSplash(activity);
        mSplash = new SplashBackgroundLayout(activity);
        mSplash.setBackgroundColor(0xff1e5aa8);
        activity.addContentView(mSplash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideSplash(Activity activity) {
        if (mSplash != null && mSplash.getParent() != null) {
            ((ViewGroup) mSplash.getParent()).removeView(mSplash);
        }
        mSplash = null;
    }
}
