/*
 * Checks the block screen. Certain error codes in any server answer open DarkListActivity while
 * the answer is still handed to the caller. The screen's three buttons either show a toast when no
 * app can take the request, dial a number, or close the screen. Text views are located by the text
 * they show.
 */
package com.torlelia.framework.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.framework.HttpManager;
import com.torlelia.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class DarkListActivityTest extends SdkTestCase {

    /**
     * Sets the server's error code and sends a plain GET. It then insists the answer still parses
     * with code 0, and returns the next activity the app started, or null if none was started.
     */
    private Intent answerWith(Object errorCode) throws Exception {
        server.errorCode = errorCode;
        Got<String> answer = new Got<>();
        Got<String> failure = new Got<>();
        HttpManager.api().get("custom/ping", new HashMap<>(), new HashMap<>(), answer::call, failure::call);
        await(answer, failure);
        assertTrue(answer.value, answer.value.contains("\"code\":0"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void blockCodesOpenTheBlockScreenAndTheAnswerIsStillParsed() throws Exception {
        // 555 as a number and "501" as a string both open the screen, so the code is accepted in
        // either form. 600 and 500 start nothing.
        assertEquals(DarkListActivity.class.getName(), answerWith(555).getComponent().getClassName());
        assertEquals(DarkListActivity.class.getName(), answerWith("501").getComponent().getClassName());
        assertNull(answerWith(600));
        assertNull(answerWith(500));
    }

    /**
     * Returns the first TextView, in tree order, whose text equals the given text, or null if none
     * matches.
     */
    private static TextView view(ViewGroup root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void buttonsOpenQqThePhoneOrClose() {
        DarkListActivity screen = Robolectric.buildActivity(DarkListActivity.class).setup().get();
        ViewGroup root = screen.findViewById(android.R.id.content);
        assertNotNull(view(root, ">_< 抱歉，您的账号出现异常，请联系客服"));

        // With activity checks on, the first support button's intent finds no activity, so the
        // screen shows a toast instead. Checks are turned off again before the next click.
        shadowOf(app).checkActivities(true);
        view(root, "QQ客服").performClick();
        assertEquals("请安装手机QQ", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        view(root, "电话客服").performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // The last button finishes the screen.
        view(root, "知道了").performClick();
        assertTrue(screen.isFinishing());
    }
}
