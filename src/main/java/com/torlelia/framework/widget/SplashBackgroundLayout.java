/*
 * A LinearLayout subclass with no behaviour of its own; each of its three constructors only passes
 * its arguments on to LinearLayout.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SplashBackgroundLayout extends LinearLayout {

	public SplashBackgroundLayout(Context context) {
		super(context);
	}

	public SplashBackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SplashBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
