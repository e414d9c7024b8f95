package com.torlelia.framework;

import android.app.Activity;
import android.app.Application;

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

/**
 * The app as Android starts it (NineApplication), pointed at one stand-in server, with a plain
 * activity for the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected static SdkServer server;
    protected final NineGame game = NineGame.getInstance();
    protected Application app;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = new SdkServer().start();
        }
        server.init.clear();
        server.plugins.clear();
        server.requests.clear();
        server.paySuccess = server.switchPay = false;
        server.errorCode = server.failure = null;
        PayChannelListener.setPaid(false);
        GlobalActivityListener.getActivityListeners().clear();
        app = RuntimeEnvironment.getApplication();
        ExampleLauncher.useServer(app, server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game.onCreate(activity);
    }

    /** Keeps what a callback was called with. */
    public static class Got<T> implements Callback<T> {
        public volatile T value;

        @Override
        public void call(T data) {
            value = data;
        }
    }

    /** Waits until one of the callbacks is called. */
    public static void await(Got<?> a, Got<?> b) throws InterruptedException {
        ExampleLauncher.waitFor(() -> a.value != null || b.value != null);
    }

    protected void login() throws InterruptedException {
        Got<Integer> ok = new Got<>();
        Got<Throwable> error = new Got<>();
        game.doLogin(activity, ok, error);
        await(ok, error);
    }
}
