/*
 * Checks that window requests and exit reach the channel. Each shown window type appears as a
 * toast carrying its name, and exit reports 0 and logs a statistics line.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.core.IWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WindowExitTest extends SdkTestCase {

    @Test
    public void windowsReachTheChannel() {
        game.show(activity, IWindow.WindowType.UserCenter);
        // Runs pending work so the toast raised for the window exists before it is read.
        ExampleLauncher.idle();
        assertEquals("UserCenter", ShadowToast.getTextOfLatestToast());
        game.show(activity, IWindow.WindowType.ConnectClient);
        ExampleLauncher.idle();
        assertEquals("ConnectClient", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitGoesThroughChannelAndStatistics() throws Exception {
        // Clears earlier log lines so the statistics check can only match this exit.
        ShadowLog.clear();
        Got<Integer> ok = new Got<>();
        Got<Throwable> error = new Got<>();
        game.doExit(activity, ok, error);
        await(ok, error);
        assertEquals(Integer.valueOf(0), ok.value);
        assertTrue(ShadowLog.getLogsForTag("MgGameSdk Logger").toString().contains("statistics doExit"));
    }
}
