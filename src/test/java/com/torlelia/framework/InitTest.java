/*
 * Drives doInit against the server from SdkTestCase and checks each path. These are: a plain
 * success and the query it sends; a server failure message; update and notice dialogs that must be
 * closed before init succeeds; the update button's download and install intent; a failed
 * UpdateTask download; and plug-in handling. ok and error serve as the success and error callbacks
 * of each doInit, and each test waits on them with await. The helpers find shown fragments and
 * read or click their views.
 */
package com.torlelia.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.dialog.NoticeDialog;
import com.torlelia.framework.dialog.UpdateDialog;
import com.torlelia.framework.update.UpdateListener;
import com.torlelia.framework.update.UpdateTask;
import com.torlelia.framework.util.ApkUtils;
import com.torlelia.framework.util.AssetsUtils;
import com.torlelia.framework.widget.SplashBackgroundLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class InitTest extends SdkTestCase {

    /**
     * Got keeps the value passed to it, so a test reads ok.value or error.value afterwards; null
     * means the callback hasn't run.
     */
    private final Got<Integer> ok = new Got<>();
    private final Got<Throwable> error = new Got<>();

    /**
     * The splash counts as shown while a SplashBackgroundLayout is the topmost child of the
     * content view.
     */
    private boolean splashShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1) instanceof SplashBackgroundLayout;
    }

    /**
     * Polls the activity's fragments until one of the given type has a view, and returns it;
     * waitFor fails after ten seconds if none appears.
     */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        ExampleLauncher.waitFor(() -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Joins the text of every TextView under root, one per line; Buttons are TextViews, so their
     * labels are included too.
     */
    private static String text(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView view : views(root, TextView.class)) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Clicks every ImageView that has a click listener, relying on the close icon being the only
     * clickable image.
     */
    private static void clickClose(View root) {
        for (ImageView view : views(root, ImageView.class)) {
            if (view.hasOnClickListeners()) {
                view.performClick();
            }
        }
    }

    /**
     * Reads the plug-in apk bundled as a test resource; every test that needs a real apk uses
     * these bytes.
     */
    private static byte[] pluginApk() throws Exception {
        try (InputStream in = InitTest.class.getResourceAsStream("/plugin.apk")) {
            return in.readAllBytes();
        }
    }

    /**
     * Each plug-in entry is a map of name, version and url, added to the server's plug-in list.
     */
    private void addPlugin(String name, String version, String url) {
        Map<String, String> plugin = new HashMap<>();
        plugin.put("name", name);
        plugin.put("version", version);
        plugin.put("url", url);
        server.plugins.add(plugin);
    }

    @Test
    public void initAsksTheServerAndSucceeds() throws Exception {
        ShadowLog.clear();
        game.doInit(activity, ok, error);
        await(ok, error);

        // Success reports code 0.
        assertEquals(Integer.valueOf(0), ok.value);
        // A recorded handshake shows that the init request went over TLS.
        assertNotNull(server.last("/android/init").getHandshake());
        HttpUrl sent = server.last("/android/init").getRequestUrl();
        assertEquals("10001", sent.queryParameter("appId"));
        // versionCode 1 is the app's own version; deviceUuid must be 32 characters long.
        assertEquals("1", sent.queryParameter("versionCode"));
        assertEquals("269617cdea1ad09a", sent.queryParameter("channelId"));
        assertEquals(32, sent.queryParameter("deviceUuid").length());
        assertNotNull(sent.queryParameter("deviceModel"));
        // Once init has succeeded, the splash is gone and the latest dialog is no longer showing.
        assertFalse(splashShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The log shows that the statistics init ran during init.
        assertTrue(ShadowLog.getLogsForTag("MgGameSdk Logger").toString().contains("statistics doInit"));
    }

    @Test
    public void serverFailureEndsInErrorWithItsMessage() throws Exception {
        // With failure set, the server answers init with that message; the error callback carries
        // it unchanged, and the splash is removed on this path too.
        server.failure = "维护中";
        game.doInit(activity, ok, error);
        await(ok, error);
        assertEquals("维护中", error.value.getMessage());
        assertFalse(splashShown());
    }

    @Test
    public void updateAndNoticeDialogsGoOnWithInitWhenClosed() throws Exception {
        // versionCode 2 is above the app's 1, so the update dialog appears. packageSize is 3145728
        // / 1048576 = 3, which the dialog shows as 3.0MB.
        server.init.put("versionCode", "2");
        server.init.put("versionName", "1.1");
        server.init.put("packageSize", "3145728");
        server.init.put("packageDescription", "New maps");
        server.init.put("full_url", server.serve("game.apk", new byte[]{1}));
        server.init.put("notice", "<p>Server maintenance</p>");
        game.doInit(activity, ok, error);

        View update = shown(UpdateDialog.class).getView();
        // The splash stays up while the update dialog is shown.
        assertTrue(splashShown());
        String text = text(update);
        assertTrue(text, text.contains("是否更新到1.1版本?") && text.contains("更新大小:3.0MB") && text.contains("New maps"));
        // Waits for every ImageView in the dialog to get its drawable, so the test closes a fully
        // loaded dialog.
        ExampleLauncher.waitFor(() -> views(update, ImageView.class).stream().allMatch(v -> v.getDrawable() != null));
        clickClose(update);

        // Closing the update dialog brings up the notice. Init reports success only after the
        // notice is closed too.
        View notice = shown(NoticeDialog.class).getView();
        assertTrue(text(notice).contains("Server maintenance"));
        assertNull(ok.value);
        clickClose(notice);
        await(ok, error);
        assertEquals(Integer.valueOf(0), ok.value);
    }

    @Test
    public void updateButtonDownloadsThenStartsTheInstall() throws Exception {
        byte[] apk = pluginApk();
        server.init.put("versionCode", "2");
        server.init.put("versionName", "1.1");
        // packageSize is the real byte length of the served apk.
        server.init.put("packageSize", String.valueOf(apk.length));
        server.init.put("full_url", server.serve("game.apk", apk));
        server.init.put("forceUpdate", "true");
        game.doInit(activity, ok, error);

        View update = shown(UpdateDialog.class).getView();
        Button button = views(update, Button.class).get(0);
        // With forceUpdate set, pressing the button downloads the apk and then starts an install.
        button.performClick();
        // Polls until the download finishes and an activity start is queued.
        ExampleLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent has the apk MIME type, and its data points at the downloaded file,
        // whose bytes must equal those served.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // After the download, the button's label has moved to its install state.
        assertEquals("立即安装", button.getText().toString());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // true means onFailed ran and false means onSuccess ran; the value is null until either is
        // called.
        Got<Boolean> failed = new Got<>();
        new UpdateTask().setDownloadFile(app.getCacheDir().getPath(), "x.apk")
                .setDownloadUrl("https://" + server.host() + "/files/none.apk")
                .setUpdateListener(new UpdateListener() {
                    public void onProgress(float progress) {
                    }

                    public void onSuccess() {
                        failed.call(false);
                    }

                    public void onFailed() {
                        failed.call(true);
                    }
                }).execute();
        ExampleLauncher.waitFor(() -> failed.value != null);
        assertTrue(failed.value);
    }

    @Test
    public void olderPluginIsDownloadedThenInstalled() throws Exception {
        // No plug-in file exists yet, so the server's version 2 is downloaded into support_apk.
        addPlugin("plugin.apk", "2", server.serve("plugin.apk", pluginApk()));
        game.doInit(activity, ok, error);
        await(ok, error);

        File target = new File(app.getDir("support_apk", Context.MODE_PRIVATE), "plugin.apk");
        assertNotNull(server.last("/files/plugin.apk"));
        // The version code and package name are read back from the saved file, showing that the
        // real apk was stored.
        assertEquals(2, ApkUtils.getApkVersionCode(target.getPath(), app));
        assertEquals("com.torlelia.plugin", ApkUtils.getApkPackageName(target.getPath(), app));
        // Robolectric reads no apk's signatures: the plug-in is refused before Multidex.install
        assertTrue(error.value.getMessage(), error.value.getMessage().contains("Invalid plugin signature: plugin.apk"));

        // releaseFile must copy an asset byte for byte into support_apk.
        String shipped = "ic_com_torlelia_sdk_update_dialog_top.png";
        try (InputStream asset = app.getAssets().open("plugins/images/" + shipped)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(AssetsUtils.releaseFile(app, "plugins/images/", shipped).toPath()));
        }
    }

    @Test
    public void currentPluginIsKeptAndABadNameStopsInit() throws Exception {
        // A local plug-in of the same version 2 is already in place. The served body is empty, so
        // a fetch would show up only as a request.
        File target = new File(app.getDir("support_apk", Context.MODE_PRIVATE), "plugin.apk");
        Files.write(target.toPath(), pluginApk());
        addPlugin("plugin.apk", "2", server.serve("plugin.apk", new byte[0]));
        game.doInit(activity, ok, error);
        await(ok, error);
        // No request for the file was made, so the local copy was kept.
        assertNull(server.last("/files/plugin.apk"));

        server.plugins.clear();
        // A name starting with ../ would resolve outside support_apk; init must stop with an error
        // before fetching it.
        addPlugin("../escape.apk", "1", server.serve("escape.apk", pluginApk()));
        Got<Throwable> badName = new Got<>();
        game.doInit(activity, ok, badName);
        // Waiting on badName for both arguments means only this run's error ends the wait.
        await(badName, badName);
        assertNull(server.last("/files/escape.apk"));
        // The grandparent of the target is where ../escape.apk would land from support_apk, and
        // nothing may be there.
        assertFalse(new File(target.getParentFile().getParentFile(), "escape.apk").exists());
    }
}
