/*
 * Checks that each lifecycle call made on the game is forwarded, in call order, both to the
 * channel's activity implementation and to every registered global listener, and that resume and
 * pause are also logged as statistics. Both receivers are dynamic proxies that only record method
 * names, so the test compares plain lists of names.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.torlelia.framework.core.GameSdk;
import com.torlelia.framework.core.GlobalActivityListener;
import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.impl.DelegateSdk;

import org.joor.Reflect;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class LifecycleTest extends SdkTestCase {

    /**
     * Builds a proxy of the interface that appends each invoked method's name to calls and returns
     * null. equals is answered by identity and not recorded, so a second registration of the same
     * proxy can be recognised as a duplicate.
     */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : calls.add(method.getName()) ? null : null));
    }

    @Test
    public void eachCallReachesTheChannelAndEveryListener() {
        List<String> channel = new ArrayList<>();
        List<String> listener = new ArrayList<>();
        // Replaces the delegate's channel activity implementation through reflection, so the calls
        // the delegate forwards end up in the channel list.
        Reflect.on(DelegateSdk.delegate()).set("mActivityImpl", recorder(IActivity.class, channel));
        GameSdk registered = recorder(GameSdk.class, listener);
        GlobalActivityListener.addListener(registered);
        // The same proxy is added twice on purpose, because the size check below expects the
        // registry to keep only one entry.
        GlobalActivityListener.addListener(registered);
        // Drops the log written so far, including by the setup's onCreate, so the statistics
        // checks only see the calls made below.
        ShadowLog.clear();

        game.onCreate(activity);
        game.onStart(activity);
        game.onResume(activity);
        game.onPause(activity);
        game.onStop(activity);
        game.onRestart(activity);
        game.onDestroy(activity);
        game.onNewIntent(activity, new Intent());
        game.onConfigurationChanged(activity, new Configuration());
        game.onActivityResult(activity, 1, 0, null);
        game.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);

        // The expected list follows the call order exactly, so a reordered or dropped forward
        // fails both checks.
        List<String> expected = List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onNewIntent", "onConfigurationChanged", "onActivityResult", "onRequestPermissionsResult");
        assertEquals(expected, channel);
        assertEquals(expected, listener);
        assertEquals(1, GlobalActivityListener.getActivityListeners().size());
        String log = ShadowLog.getLogsForTag("MgGameSdk Logger").toString();
        assertTrue(log.contains("statistics onResume"));
        assertTrue(log.contains("statistics onPause"));
    }
}
