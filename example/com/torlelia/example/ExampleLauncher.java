/*
 * Runs the SDK flow once under Robolectric. It starts the server, points the app at it through a
 * zip set as the app's sourceDir, and builds PermissionActivity. It then presses the dialog's
 * positive button and answers the permission request. Finally it starts the GameActivity that the
 * launcher asked for and polls until that activity sets sDone. grantAsUser plays the system
 * permission screen and idle drains the main looper. waitFor advances both the looper clock and
 * real time, so work on other threads can post back. useServer runs first, so the host is in place
 * before any activity is built.
 */
package com.torlelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torlelia.framework.act.PermissionActivity;
import com.torlelia.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the app under Robolectric as Android would: NineApplication, the launcher
 * PermissionActivity with its permissions granted as a user grants them, then the example game
 * against the stand-in server. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer().start();
        Application app = RuntimeEnvironment.getApplication();
        useServer(app, server);
        System.out.println("[example] app " + app.getClass().getName() + ", server " + server.host());

        // setup() runs create, start and resume, so the launcher has already shown its dialog when
        // the next line looks for it.
        Activity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("[example] permission dialog shown; the user presses " + ask.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Clicking only queues work on the main looper, and idle then runs it. That way the
        // activity has made its permission request before grantAsUser reads it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        grantAsUser(launcher, true);

        // grantAsUser already took the permission request off the started-activity queue, so the
        // next entry is the game's intent.
        Intent game = shadowOf(launcher).getNextStartedActivity();
        System.out.println("[example] launcher finished: " + launcher.isFinishing() + ", starts " + game.getComponent().getClassName());
        // Building with the launcher's intent gives GameActivity whatever the launcher put in it;
        // its onCreate starts the SDK chain.
        Robolectric.buildActivity(GameActivity.class, game).setup();
        waitFor(() -> GameActivity.sDone);
        server.stop();
    }

    /** Points the app at the server through the setting it reads: a zip entry in its sourceDir. */
    public static void useServer(Application app, SdkServer server) throws IOException {
        File zip = new File(app.getCacheDir(), "host.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry has no content: its name alone carries the host after the
            // META-INF/jw_host_ prefix, so host h gives META-INF/jw_host_h.
            out.putNextEntry(new ZipEntry("META-INF/jw_host_" + server.host()));
            out.closeEntry();
        }
        // Replacing sourceDir makes the app's own apk path point at this zip, so code that scans
        // the apk's entries finds the host there.
        app.getApplicationInfo().sourceDir = zip.getAbsolutePath();
    }

    /** The system's permission screen: the user grants (or denies) what the activity asked for. */
    public static void grantAsUser(Activity activity, boolean grant) {
        // Robolectric records requestPermissions as an intent started for a result, with the asked
        // permissions in its extra; this takes that intent off the queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // With grant false nothing is granted here, so each result below is denied unless the
        // permission was held already.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // Results come from checkSelfPermission rather than a constant, so they reflect what the
        // app actually holds after the grant step.
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = activity.checkSelfPermission(names[i]);
        }
        // Delivers the answer through the activity-result path, which Activity routes to
        // onRequestPermissionsResult. idle then runs whatever the activity posts in response.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    public static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with the clock going on, until the condition holds; fails after ten
     * seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten-second limit is wall-clock time; the looper's own clock advances separately, by
        // 10 ms per turn.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the looper by 10 ms fires posted delays. Sleeping 10 ms lets background
            // threads, such as network calls, finish and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
