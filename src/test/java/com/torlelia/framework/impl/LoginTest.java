/*
 * Checks login through the delegate. The channel signs in first. Unless the interceptor declines,
 * the channel's uid and token go to the server's login, whose user becomes the game's user and is
 * handed to mSaveUser. Server errors, the logout callback and role submission are covered too.
 * sdk() and noInterception() are also used by PayTest.
 */
package com.torlelia.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.SdkTestCase;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.IInterpolator;
import com.torlelia.framework.http.UserBean;
import com.torlelia.server.SdkServer;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends SdkTestCase {

    /**
     * JUnit makes a new instance for each test method, so these callbacks start empty every time.
     */
    private final Got<Integer> ok = new Got<>();
    private final Got<Throwable> error = new Got<>();

    static DelegateSdk sdk() {
        return (DelegateSdk) DelegateSdk.delegate();
    }

    /**
     * A proxy that returns false for every call. Set as mInterpolatorImpl, it makes the delegate
     * skip the server step and let the channel finish on its own.
     */
    static IInterpolator noInterception() {
        return (IInterpolator) Proxy.newProxyInstance(IInterpolator.class.getClassLoader(), new Class[]{IInterpolator.class}, (p, m, a) -> false);
    }

    @Test
    public void channelSignInThenServerLoginGivesTheUser() throws Exception {
        Got<UserBean> saved = new Got<>();
        // Captures the user bean the delegate saves, so it can be compared with the game's user
        // below.
        sdk().mSaveUser = (context, bean) -> saved.call(bean);
        game.doLogin(activity, ok, error);
        await(ok, error);

        RecordedRequest sent = server.last("/union/login");
        Map<String, String> channelInfo = sdk().getChannelLoginInfo();
        // The server receives exactly the uid and token the channel produced, with the channel
        // name as a header.
        assertEquals(channelInfo.get("channelUid"), SdkServer.params(sent).get("channelUid"));
        assertEquals(channelInfo.get("channelToken"), SdkServer.params(sent).get("channelToken"));
        assertEquals("stub", sent.getHeader("channel"));
        UserInfo user = game.getUserInfo();
        assertEquals(saved.value.getUserId(), user.getUid());
        assertEquals(saved.value.getToken(), user.getToken());
        // The resulting uid must consist of digits only.
        assertTrue(user.getUid().matches("\\d+"));
    }

    @Test
    public void serverErrorEndsInError() throws Exception {
        // The failure text becomes the error's message, and the success callback is never called.
        server.failure = "账号被冻结";
        game.doLogin(activity, ok, error);
        await(ok, error);
        assertEquals("账号被冻结", error.value.getMessage());
        assertNull(ok.value);
    }

    @Test
    public void withoutInterceptionTheChannelLogsInAlone() throws Exception {
        sdk().mInterpolatorImpl = noInterception();
        game.doLogin(activity, ok, error);
        await(ok, error);
        // No server login is made, and the game user's uid is the channel uid itself.
        assertNull(server.last("/union/login"));
        assertEquals(sdk().getChannelLoginInfo().get("channelUid"), game.getUserInfo().getUid());
    }

    @Test
    public void logoutCallsTheLogoutCallback() throws Exception {
        login();
        Got<Integer> loggedOut = new Got<>();
        // The callback set on the game is the same object the delegate keeps, and it is called
        // with 0 on logout.
        game.setLogoutCallback(loggedOut);
        game.doLogout(activity);
        ExampleLauncher.waitFor(() -> loggedOut.value != null);
        assertEquals(Integer.valueOf(0), loggedOut.value);
        assertSame(loggedOut, sdk().getLogoutListener());
    }

    @Test
    public void roleIsPostedWithTheTokenAndKept() throws Exception {
        // Even before login, a submitted role is kept on the delegate.
        RoleInfo before = new RoleInfo().setRoleID("r0");
        game.submitRoleInfo(before);
        assertSame(before, sdk().getRoleInfo());

        login();
        RoleInfo role = new RoleInfo().setRoleID("r1").setRoleName("Hero").setRoleLevel("7").setServerID("s1").setServerName("One");
        game.submitRoleInfo(role);
        // Role submission completes asynchronously, so the test waits until the server has
        // recorded the request.
        ExampleLauncher.waitFor(() -> server.last("/general/userrole") != null);
        RecordedRequest sent = server.last("/general/userrole");
        Map<String, String> fields = SdkServer.params(sent);
        assertEquals("r1", fields.get("roleId"));
        assertEquals("7", fields.get("roleLevel"));
        // appId, channelId and a 32-character deviceUuid are added to the role's own fields. The
        // token header comes from the logged-in user.
        assertEquals("10001", fields.get("appId"));
        assertEquals("269617cdea1ad09a", fields.get("channelId"));
        assertEquals(32, fields.get("deviceUuid").length());
        assertEquals(game.getUserInfo().getToken(), sent.getHeader("token"));
        assertSame(role, sdk().getRoleInfo());
    }
}
