/*
 * Show and hide hooks for a splash screen displayed over the given activity.
 */
package com.torlelia.framework.core;

import android.app.Activity;

public interface ISplash {
	
	void showSplash(Activity mActivity);
	
	void hideSplash(Activity mActivity);
}
