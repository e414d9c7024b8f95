/*
 * Checks the launcher screen that asks for permissions before handing on to the example game
 * activity. When permissions are missing, it shows a dialog naming their groups and requests them
 * all at once when the positive button is pressed. If they are granted it starts the game and
 * finishes; if denied it stays open. When everything is already granted, nothing needs asking, or
 * the permission list is absent, the game starts at once with no dialog.
 */
package com.torlelia.framework.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PermissionActivityTest extends SdkTestCase {

    /**
     * Creates, starts and resumes a new launcher, which runs its permission check.
     */
    private PermissionActivity launch() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    private void pressNext() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so whatever it triggers has happened before the
        // test reads it.
        ExampleLauncher.idle();
    }

    @Test
    public void asksOncePerGroupThenStartsTheGame() {
        PermissionActivity launcher = launch();
        ShadowAlertDialog ask = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("授权提示", ask.getTitle().toString());
        assertTrue(ask.getMessage().toString().startsWith("需要获得以下权限才能开始游戏"));
        // The message names permission groups rather than single permissions.
        assertTrue(ask.getMessage().toString().contains("android.permission-group.PHONE"));
        pressNext();

        ShadowActivity.IntentForResult request = shadowOf(launcher).peekNextStartedActivityForResult();
        // Both missing permissions go out in one request. Sorting removes any dependence on the
        // order in which they were asked.
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Arrays.sort(asked);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        // grantAsUser answers the pending request as granted here; the next test answers it as
        // denied.
        ExampleLauncher.grantAsUser(launcher, true);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.torlelia.example.GameActivity", next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void deniedPermissionDoesNotHandOn() {
        PermissionActivity launcher = launch();
        pressNext();
        ExampleLauncher.grantAsUser(launcher, false);
        // The only activity started is the permission request itself. Nothing follows it, and the
        // launcher stays open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void grantedBeforeHandsOnAtOnce() {
        // Granting both permissions before launch means the check finds nothing missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity launcher = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("com.torlelia.example.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void nothingToAskOrAFailedAskStartsTheGameAtOnce() {
        // Edits the package's requested permissions in place. First it sets only INTERNET, which
        // needs no asking, then null, where reading the list fails. In both cases the game must
        // start without a dialog.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (String[] requested : new String[][]{{Manifest.permission.INTERNET}, null}) {
            info.requestedPermissions = requested;
            PermissionActivity launcher = launch();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("com.torlelia.example.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            assertTrue(launcher.isFinishing());
        }
    }
}
