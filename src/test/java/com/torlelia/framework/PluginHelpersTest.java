/*
 * Exercises helpers a plugin can use: free-form GET and POST requests and the plugin list through
 * HttpManager.api(), the delegate's value store, role and channel login info and pay dialog, and
 * Rx2ActivityResult's round trip through RxResultActivity. Each asynchronous call reports into a
 * pair of Got callbacks. The test waits until one of them is filled, then inspects what the server
 * recorded.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.core.GameSdk;
import com.torlelia.framework.http.PluginBean;
import com.torlelia.framework.impl.DelegateSdk;
import com.torlelia.framework.impl.TagUtils;
import com.torlelia.framework.result.ActivityResult2;
import com.torlelia.framework.result.Rx2ActivityResult;
import com.torlelia.framework.result.RxResultActivity;
import com.torlelia.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public class PluginHelpersTest extends SdkTestCase {

    @Test
    public void customRequestsCarryTheirHeadersAndFields() throws Exception {
        Map<String, String> headers = Collections.singletonMap("X-Plugin", "p1");
        // answer and failure are reused for every request below. answer is reset to null before
        // each reuse, because await returns as soon as either callback holds a value.
        Got<String> answer = new Got<>();
        Got<String> failure = new Got<>();
        HttpManager.api().post("plugin/echo", headers, Collections.singletonMap("a", "1"), answer::call, failure::call);
        await(answer, failure);
        RecordedRequest sent = server.last("/plugin/echo");
        assertEquals("POST", sent.getMethod());
        assertEquals("p1", sent.getHeader("X-Plugin"));
        assertEquals("1", SdkServer.params(sent).get("a"));
        // The answer must carry the posted field back as JSON text, which shows the body reached
        // the server as sent.
        assertTrue(answer.value, answer.value.contains("\"a\":\"1\""));

        answer.value = null;
        // A GET through the same helper sends its fields as query parameters, not as a body.
        HttpManager.api().get("plugin/echo", headers, Collections.singletonMap("q", "2"), answer::call, failure::call);
        await(answer, failure);
        assertEquals("GET", server.last("/plugin/echo").getMethod());
        assertEquals("2", server.last("/plugin/echo").getRequestUrl().queryParameter("q"));

        // Adding an entry to the server's plugin list makes the plugin call return it, parsed into
        // a PluginBean.
        server.plugins.add(Collections.singletonMap("name", "extra.apk"));
        Got<PluginBean> plugins = new Got<>();
        HttpManager.api().plugin(plugins::call, failure::call);
        await(plugins, failure);
        assertEquals("extra.apk", plugins.value.getData().get(0).getName());

        // With a failure message set, the request ends in the failure callback with exactly that
        // text. answer stays null, so await waits for the failure.
        server.failure = "busy";
        answer.value = null;
        HttpManager.api().get("plugin/echo", headers, Collections.emptyMap(), answer::call, failure::call);
        await(answer, failure);
        assertEquals("busy", failure.value);
    }

    @Test
    public void delegateServesValuesRoleChannelInfoAndDialogs() throws Exception {
        // The delegate is one shared object. The values, role and login state set here are read
        // back from that same object.
        GameSdk sdk = DelegateSdk.delegate();
        sdk.putValue("k", 42);
        assertEquals(Integer.valueOf(42), sdk.getValue("k"));
        RoleInfo role = new RoleInfo().setRoleID("r1");
        sdk.setRoleInfo(role);
        assertSame(role, sdk.getRoleInfo());
        // login() runs the full channel sign-in. Afterwards the header map stored under
        // TagUtils.CHANNEL_LOGIN_HEADER names the channel, and the delegate holds a channelUid.
        login();
        assertEquals("stub", TagUtils.<Map<String, String>>get(TagUtils.CHANNEL_LOGIN_HEADER).get("channel"));
        assertTrue(sdk.getChannelLoginInfo().containsKey("channelUid"));
        assertTrue(sdk.isLogin());

        sdk.showPayDialog(activity);
        // idle() runs pending work before the dialog's state is read. The same is done after
        // hiding.
        ExampleLauncher.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        sdk.hidePayDialog(activity);
        ExampleLauncher.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activityResultComesBackThroughRxResultActivity() {
        Got<ActivityResult2> result = new Got<>();
        Got<Throwable> error = new Got<>();
        // Starting for a result first launches RxResultActivity, which carries the real intent.
        // The picked intent is not started from the game activity directly.
        Rx2ActivityResult.startActivityForResult(activity, new Intent(Intent.ACTION_PICK), 7).subscribe(result::call, error::call);
        Intent shadowIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RxResultActivity.class.getName(), shadowIntent.getComponent().getClassName());

        // Building RxResultActivity from the captured intent makes it start the carried intent for
        // a result, which the shadow then answers.
        RxResultActivity rx = Robolectric.buildActivity(RxResultActivity.class, shadowIntent).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(rx).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        Intent data = new Intent().putExtra("picked", "x");
        // Delivering the result emits an ActivityResult2 with the original request code 7, result
        // code and returned data, and the helper screen finishes.
        shadowOf(rx).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(7, result.value.getRequestCode());
        assertEquals(Activity.RESULT_OK, result.value.getResultCode());
        assertEquals("x", result.value.getData().getStringExtra("picked"));
        assertTrue(rx.isFinishing());

        // With activity checks on, an intent no activity handles throws. The second request
        // therefore reaches the error callback with ActivityNotFoundException, and the helper
        // still finishes.
        shadowOf(app).checkActivities(true);
        Rx2ActivityResult.startActivityForResult(activity, new Intent("no.such.ACTION"), 8).subscribe(result::call, error::call);
        RxResultActivity nobody = Robolectric.buildActivity(RxResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(error.value instanceof android.content.ActivityNotFoundException);
        assertTrue(nobody.isFinishing());
    }
}
