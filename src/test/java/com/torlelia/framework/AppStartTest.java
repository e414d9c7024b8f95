/*
 * Checks what starting the app leaves in place, using the app and game from SdkTestCase. It covers
 * the application class, debug logging, the delegate and channel listener classes loaded through
 * Clazz, and role info passing through. One test reruns attachBaseContext with no manifest
 * metadata to see debug logging stay off. Another swaps the channel's application listener for a
 * recording proxy, to check that every Application callback is forwarded in order.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;

import com.torlelia.framework.core.IApplication;
import com.torlelia.framework.impl.ApplicationImpl;
import com.torlelia.framework.impl.Clazz;
import com.torlelia.framework.impl.DelegateSdk;
import com.torlelia.framework.impl.GameSystems;
import com.torlelia.framework.util.Logger;

import org.joor.Reflect;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class AppStartTest extends SdkTestCase {

    @Test
    public void startWiresTheSdkToTheChannel() {
        assertTrue(app instanceof NineApplication);
        assertSame(app, GameSystems.getApplication());
        assertTrue(Logger.isDebugMode());
        assertSame(DelegateSdk.delegate(), MgGameSdk.Game);
        assertSame(MgGameSdk.Game, MgGameSdk.Activity);
        // The channel listeners were built by Clazz under com.torlelia.sdk., so their class names
        // show which channel was wired.
        assertEquals("com.torlelia.sdk.UserListener", Reflect.on(DelegateSdk.delegate()).get("mUserImpl").getClass().getName());
        assertEquals("com.torlelia.sdk.ApplicationListener", Reflect.on(MgGameSdk.Application).get("mApplicationImpl").getClass().getName());
        // A name the channel doesn't provide gives null rather than an exception.
        assertNull(Clazz.create("SaveUserListener"));

        game.submitRoleInfo(new com.torlelia.framework.callback.RoleInfo().setRoleID("r9"));
        assertEquals("r9", DelegateSdk.delegate().getRoleInfo().getRoleID());
    }

    @Test
    public void startWithoutMetaDataLeavesDebugOff() {
        // Clearing the metadata in the package info that the package manager hands out, then
        // rerunning attachBaseContext, shows that the debug flag comes from that metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        new ApplicationImpl().attachBaseContext(app);
        assertFalse(Logger.isDebugMode());
    }

    @Test
    public void applicationCallbacksReachTheChannel() {
        List<String> calls = new ArrayList<>();
        Object channel = Reflect.on(MgGameSdk.Application).get("mApplicationImpl");
        Reflect.on(MgGameSdk.Application).set("mApplicationImpl", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IApplication.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        try {
            app.onCreate();
            app.onConfigurationChanged(new Configuration());
            app.onLowMemory();
            app.onTrimMemory(Application.TRIM_MEMORY_COMPLETE);
            app.onTerminate();
        } finally {
            // Restored in finally, so later tests get the real channel listener even if a call
            // throws.
            Reflect.on(MgGameSdk.Application).set("mApplicationImpl", channel);
        }
        assertEquals(List.of("onCreate", "onConfigurationChanged", "onLowMemory", "onTrimMemory", "onTerminate"), calls);
    }
}
