/*
 * Drives widget code by direct calls in a Robolectric activity, in landscape unless a test changes
 * the qualifiers. The tests cover how the keyboard watcher reacts to height changes, how wide the
 * cards are, the shape of the ease curve, and a loading dialog that must not close on back. The
 * keyboard test switches to portrait partway through, so its landscape check has to come first.
 */
package com.torlelia.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.animation.Interpolator;

import com.torlelia.example.ExampleLauncher;
import com.torlelia.framework.SdkTestCase;
import com.torlelia.framework.act.DarkListActivity;
import com.torlelia.framework.dialog.LoadingDialog;
import com.torlelia.framework.drawable.Ease;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "land")
public class WidgetsTest extends SdkTestCase {

    @Test
    public void keyboardShowsOnADropAndHidesOnARise() {
        List<String> calls = new ArrayList<>();
        KeyBoard keyBoard = KeyBoard.bind(activity, h -> calls.add("show " + h), h -> calls.add("hide " + h));
        // This is 100 dp in pixels, rounded. At density 2 it is 200, so the calls below go from
        // 1000 to 800 and back.
        int threshold = (int) (100 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // portrait only: the display here is landscape
        keyBoard.onSizeChanged(1, 1000 - threshold, 1, 1000);
        assertTrue(calls.isEmpty());

        // The switch comes after bind and still takes effect, so the watcher reads the orientation
        // at each change. A change of exactly the threshold counts, and each callback gets the new
        // height.
        RuntimeEnvironment.setQualifiers("port");
        keyBoard.onSizeChanged(1, 1000 - threshold, 1, 1000);
        keyBoard.onSizeChanged(1, 1000, 1, 1000 - threshold);
        Resources res = activity.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // A drop the size of the status bar must not be taken for the keyboard, and a rise from an
        // old height of 0 reports nothing.
        keyBoard.onSizeChanged(1, 1000, 1, 1000 - statusBar);
        keyBoard.onSizeChanged(1, 500, 1, 0);
        assertEquals(List.of("show " + (1000 - threshold), "hide 1000"), calls);
        keyBoard.unbind();
    }

    @Test
    public void cardsTakeAShareOfTheShorterSide() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        // The width is 65% of the shorter side, truncated. An 800 by 480 screen gives 312, and the
        // list view, at 75%, gives 360.
        assertEquals((int) (shorter * 0.65f), new ExitLayout(activity).getMearureWidth());
        assertEquals((int) (shorter * 0.65f), new TopLayout(activity).getMearureWidth());
        assertEquals((int) (shorter * 0.75f), new DarkListActivity.DarkListView(activity).getMearureWidth());
    }

    @Test
    public void easeStartsAndEndsSlowly() {
        Interpolator ease = Ease.inOut();
        assertEquals(0f, ease.getInterpolation(0f), 0.01f);
        assertEquals(0.5f, ease.getInterpolation(0.5f), 0.01f);
        assertEquals(1f, ease.getInterpolation(1f), 0.01f);
        // A linear curve would give 0.1 and 0.9 here, so these bounds show the curve is flat near
        // both ends.
        assertTrue(ease.getInterpolation(0.1f) < 0.05f);
        assertTrue(ease.getInterpolation(0.9f) > 0.95f);
    }

    @Test
    public void loadingDialogStaysUpOnBack() {
        LoadingDialog loading = new LoadingDialog();
        loading.show(activity);
        ExampleLauncher.idle();
        Dialog dialog = loading.getDialog();
        // Both halves are sent because a dialog acts on back at key-up. The idle that follows lets
        // any dismiss run before the check.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ExampleLauncher.idle();
        assertTrue(dialog.isShowing());
    }
}
