/*
 * Forces its width to exactly 65% of the screen's shorter side, whatever width the parent asks
 * for, while height is still measured by LinearLayout.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExitLayout extends LinearLayout {
	public ExitLayout(Context context) {
		super(context);
	}

	public ExitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExitLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getMearureWidth(){
		int width = getContext().getResources().getDisplayMetrics().widthPixels; 
		int height = getContext().getResources().getDisplayMetrics().heightPixels;
		// Using the shorter side keeps the width the same in portrait and landscape; for example,
		// 1080x1920 gives 1080 * 0.65 = 702.
		if(width>height){width = height;}
		return (int)(width * 0.65f);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMearureWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
