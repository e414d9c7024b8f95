/*
 * A FrameLayout whose only child is a default ProgressBar, stretched to match the layout's full
 * width and height.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator that fills the layout.
 */
public class LoadingLayout extends FrameLayout {
	public LoadingLayout(Context context) {
		super(context);
		addView(new ProgressBar(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
