/*
 * Base for the SDK tests. Before every test it resets the one shared server and the global state,
 * points the app at the server, builds a plain activity and passes it to the game's onCreate. Got,
 * await and login let tests wait for asynchronous callbacks, and views walks a view tree to find
 * widgets.
 */
package com.torlelia.framework;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.core.GlobalActivityListener;
import com.torlelia.sdk.PayChannelListener;
import com.torlelia.server.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as Android starts it (NineApplication), pointed at one stand-in server, with a plain
 * activity for the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /**
     * Static, so one server is started for the whole run. Its recorded state is reset in startApp
     * instead of restarting it.
     */
    protected static SdkServer server;
    /**
     * The game singleton outlives each test, so any state it holds carries over unless something
     * resets it.
     */
    protected final NineGame game = NineGame.getInstance();
    protected Application app;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = new SdkServer().start();
        }
        // Each test starts with no init data, no plugins, no recorded requests, no pay flags and
        // no error code or failure text. Because of this, server.last only finds requests made by
        // the current test.
        server.init.clear();
        server.plugins.clear();
        server.requests.clear();
        server.paySuccess = server.switchPay = false;
        server.errorCode = server.failure = null;
        // The paid flag and the listener registry are static and would otherwise leak from an
        // earlier test.
        PayChannelListener.setPaid(false);
        GlobalActivityListener.getActivityListeners().clear();
        app = RuntimeEnvironment.getApplication();
        ExampleLauncher.useServer(app, server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test begins with onCreate already sent for this activity.
        game.onCreate(activity);
    }

    /** Keeps what a callback was called with. */
    public static class Got<T> implements Callback<T> {
        /**
         * volatile, because the callback may run on a thread other than the test thread that polls
         * it in await.
         */
        public volatile T value;

        @Override
        public void call(T data) {
            value = data;
        }
    }

    /** Waits until one of the callbacks is called. */
    public static void await(Got<?> a, Got<?> b) throws InterruptedException {
        // Returns once either callback holds a non-null value. A callback invoked with null is
        // never noticed.
        ExampleLauncher.waitFor(() -> a.value != null || b.value != null);
    }

    /** The views of the type in the tree, in order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth first with the parent before its children, so results follow layout order. A root
        // that matches the type and is also a group is both included and searched.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Runs the game's login and waits for success or error, without checking which of the two
     * came.
     */
    protected void login() throws InterruptedException {
        Got<Integer> ok = new Got<>();
        Got<Throwable> error = new Got<>();
        game.doLogin(activity, ok, error);
        await(ok, error);
    }
}
