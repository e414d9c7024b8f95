/*
 * Stand-in for the store channel's windows (user centre, customer service): a toast names the
 * window asked for.
 */
package com.torlelia.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.torlelia.framework.core.IWindow;

public class WindowListener implements IWindow {
    @Override
    public void show(Activity activity, WindowType type) {
        Toast.makeText(activity, type.name(), Toast.LENGTH_SHORT).show();
    }
}
