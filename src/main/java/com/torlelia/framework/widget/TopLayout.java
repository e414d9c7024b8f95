/*
 * Adds nothing to ExitLayout; its constructor only passes the context up.
 */
package com.torlelia.framework.widget;

import android.content.Context;

/**
 * Dialog card, as wide as ExitLayout.
 */
public class TopLayout extends ExitLayout {
	public TopLayout(Context context) {
		super(context);
	}
}
