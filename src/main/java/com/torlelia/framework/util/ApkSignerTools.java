/*
 * Checks how the installed APK is signed. getSign hashes the first signing certificate into a
 * colon-separated SHA-1 fingerprint that is compared against a fixed value, and getV2Sign scans
 * the APK file for an APK Signing Block. showAlertToast turns the two outcomes into HTML messages,
 * and showToast shows them in a custom bordered toast. When DeviceUtils.isDebug is true the toast
 * always appears; otherwise it appears only when the fingerprint differs or a signing block is
 * present.
 */
package com.torlelia.framework.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Locale;

public class ApkSignerTools {

    private static final String GAME91_V1_SIGN = "CA:81:3A:72:F3:FD:C6:6B:DE:3E:75:77:E7:7D:F7:31:73:3C:4F:85";

    public static void checkApkGame91Sign(Activity activity) {

        // app是否为V2方式进行签名打包的
        boolean isUseV2Sign = getV2Sign(activity);
        // 签名是否为91的
        boolean isGame91Sign = GAME91_V1_SIGN.equals(getSign(activity));

        showAlertToast(activity, isGame91Sign, isUseV2Sign);
    }

    private static void showAlertToast(Activity activity, boolean isGame91Sign, boolean isUseV2Sign) {
        // The defaults report passing checks, and each is replaced by a warning when its check
        // fails.
        String v1TipStr = "<font color='#3F51B5'>V1签名验证通过</font>";
        String v2TipStr = "<font color='#3F51B5'>V2签名验证通过</font>";

        if (!isGame91Sign) {
            v1TipStr = "<font color='#FF4081'>请使用我方提供的签名文件签名apk</font>";
        }

        if (isUseV2Sign) {
            v2TipStr = "<font color='#FF4081'>请关闭v2签名打包方式</font>";
        }

        if (DeviceUtils.isDebug(activity)) { // debug代码，测试和联调，都会显示
            showToast(activity, v1TipStr, v2TipStr);
        } else if (!isGame91Sign || isUseV2Sign) { // 生产上，如果出现使用v2打包方式，或使用非我们签名，会显示
            showToast(activity, v1TipStr, v2TipStr);
        }
    }

    private static void showToast(final Activity activity,
                                  String v1TipStr,
                                  String v2TipStr) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(DimenUtills.dp(3));
        gd.setStroke(DimenUtills.dp(1), 0xFFFF4081);

        LinearLayout messageCon = new LinearLayout(activity);
        messageCon.setGravity(Gravity.CENTER);
        messageCon.setOrientation(LinearLayout.VERTICAL);
        messageCon.setPadding(DimenUtills.dp(16), DimenUtills.dp(24), DimenUtills.dp(16), DimenUtills.dp(24));
        messageCon.setBackgroundDrawable(gd);

        // showAlertToast always passes two non-empty strings, so both lines appear there; the
        // checks only matter if another caller passes an empty one.
        if (!TextUtils.isEmpty(v1TipStr)) {
            TextView tv_1 = new TextView(activity);
            tv_1.setText(Html.fromHtml(v1TipStr));
            messageCon.addView(tv_1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!TextUtils.isEmpty(v2TipStr)) {
            TextView tv_2 = new TextView(activity);
            tv_2.setText(Html.fromHtml(v2TipStr));
            messageCon.addView(tv_2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(messageCon);

        toast.show();
    }

    private static void checkApkUseV2Sign(Activity activity) {

    }

    /**
     * Reads only signatures[0]. Any failure returns "0", which can never equal the fixed
     * fingerprint, so a lookup failure counts as a mismatch.
     */
    static String getSign(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Example: a digest starting 0x0A, 0xFF is rendered "0A:FF:..."; the zero pad
                // keeps every byte two digits, and Locale.US keeps the uppercase stable across
                // locales.
                String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                if (i != digest.length - 1) {
                    hexString.append(":");
                }
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Reads at most the last 65,557 bytes: the 22-byte minimum end-of-central-directory record
     * plus the largest 65,535-byte comment. It searches backward for the EOCD signature, follows
     * its central-directory offset to the 24 bytes just before the central directory, and checks
     * the magic there. Any exception yields false, and the file is always closed.
     */
    static boolean getV2Sign(Activity activity) {
        RandomAccessFile resourceFile = null;
        try {
            // Get path to APK file
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            File sourceFile = new File(packageInfo.applicationInfo.sourceDir);
            // Open the file
            resourceFile = new RandomAccessFile(sourceFile, "r");
            FileChannel resourceChannel = resourceFile.getChannel();
            // Maximum APK Comment Length (65535) + zip unknown content
            int length = 22 + 65535;
            long space4Signature;
            // Example: for a 100,000-byte APK the window starts at offset 34,443, and the first
            // probe at buffer index 65,535 is file offset 99,978, the last 22 bytes. A smaller
            // file is read whole from offset 0.
            if (resourceFile.length() - length > 0) {
                space4Signature = resourceFile.length() - length;
            } else {
                length = (int) resourceFile.length();
                space4Signature = 0;
            }
            // Retrieve the amount of bytes we want
            ByteBuffer byteBuffer = ByteBuffer.allocate(length);
            resourceChannel.position(space4Signature);
            resourceChannel.read(byteBuffer);
            // ZIP and signing-block fields are little-endian, so the byte order must be set before
            // any getInt or getLong.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int EOCD_SIGNATURE = 0x06054b50;
            int end_central_directory_offset = 22;

            // Each pass moves the probe one byte earlier, which allows for a comment after the
            // EOCD record; the loop stops without a match once the offset reaches length - 22.
            while (true) {
                if (byteBuffer.getInt(length - end_central_directory_offset) == EOCD_SIGNATURE) {
                    // Get offset of the central directory
                    int centralDirectoryOffset = byteBuffer.getInt(length - end_central_directory_offset + 16);
                    // The APK Signing Block footer sits right before the central directory
                    resourceChannel.position(centralDirectoryOffset - 24);
                    // Read out the APK Signature Block section footer and validate it
                    ByteBuffer signingBlockFooter = ByteBuffer.allocate(24);
                    resourceChannel.read(signingBlockFooter);
                    signingBlockFooter.order(ByteOrder.LITTLE_ENDIAN);

                    long APK_SIG_BLOCK_MAGIC_HI = 3617552046287187010L;
                    long APK_SIG_BLOCK_MAGIC_LO = 2334950737559900225L;

                    // The footer is an 8-byte block size followed by the 16-byte magic, so the
                    // magic is read as two longs at offsets 8 and 16. Only the first EOCD
                    // signature found is followed, and a mismatch there ends the search.
                    if (signingBlockFooter.getLong(8) == APK_SIG_BLOCK_MAGIC_LO && signingBlockFooter.getLong(16) == APK_SIG_BLOCK_MAGIC_HI) {
                        return true;
                    }
                    break;
                }
                end_central_directory_offset += 1;
                if (end_central_directory_offset == length - 22) {
                    break;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        } finally {
            if (resourceFile != null) {
                try {
                    resourceFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
