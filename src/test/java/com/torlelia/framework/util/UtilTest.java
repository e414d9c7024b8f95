/*
 * Checks three helpers against fixed inputs: the AES helper must decrypt its own uppercase hex
 * output, the header map must sign only the keys left after a removal, and the APK signature check
 * must report its V1 and V2 results as two text lines inside one toast.
 */
package com.torlelia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.framework.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UtilTest extends SdkTestCase {

    @Test
    public void aesTextComesBackFromItsHex() {
        AESUtil.init("secret-key", "0123456789abcdef");
        String hex = AESUtil.encryptToString("你好, world");
        // The text is 13 bytes in UTF-8, so one 16-byte block is expected, which gives exactly 32
        // uppercase hex digits.
        assertTrue(hex, hex.matches("[0-9A-F]{32}"));
        assertEquals("你好, world", AESUtil.decrypt(hex));

        // The static key and IV are replaced for every later call, and an 8-character IV must
        // still give a working round trip.
        AESUtil.init("secret-key", "short-iv");
        assertEquals("你好, world", AESUtil.decrypt(AESUtil.encryptToString("你好, world")));
    }

    @Test
    public void signLeavesOutARemovedKey() {
        String removed = MapUtils.create().put("_timestamp", "1").put("a", "1").put("b", "2").remove("b").buildHeader().get("Sign");
        assertEquals(MapUtils.create().put("_timestamp", "1").put("a", "1").buildHeader().get("Sign"), removed);
    }

    @Test
    public void signatureCheckShowsTheV1AndV2Lines() {
        ApkSignerTools.checkApkGame91Sign(activity);
        ViewGroup lines = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("请使用我方提供的签名文件签名apk", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("V2签名验证通过", ((TextView) lines.getChildAt(1)).getText().toString());
    }
}
