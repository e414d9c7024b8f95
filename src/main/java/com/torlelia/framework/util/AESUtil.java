/*
 * AES in CBC mode with PKCS5 padding, using a process-wide key and IV string set by init. Both
 * strings are forced to exactly 16 characters by padding with '0' or truncating, then UTF-8
 * encoded. encryptToString yields uppercase hex, and decrypt(String) parses that hex back before
 * decrypting. init must run before the one-argument methods, since they read the static fields.
 * Cipher failures are printed and reported as a null return rather than thrown.
 */
package com.torlelia.framework.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Read by the one-argument encrypt and decrypt methods; init sets both together.
     */
    private static String sIv = "";
    private static String sPassword = "";

    /** 定义填充方式 */
    private final static String CIPHER_MODE = "AES/CBC/PKCS5Padding";


    public static void init(String pwd, String iv){
        sIv = iv;
        sPassword = pwd;
    }

    /**
     * Each byte becomes two uppercase hex digits; masking with 0xFF keeps negative bytes positive,
     * so (byte)-1 gives "FF" and 10 gives "0A".
     */
    public static String byte2hex(byte[] b) // 二进制转字符串
    {
        StringBuffer sb = new StringBuffer(b.length * 2);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase();
    }

    public static String hex2base64(String hexString) {
        byte[] data = hex2byte(hexString);
        // Base64.DEFAULT does not set NO_WRAP, so the result ends with a line break.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /** 创建IV */
    private static IvParameterSpec createIV(String password) {
        if (password == null)
            password = "";

        // Example: "abc" becomes "abc" followed by thirteen '0' characters; a 20-character string
        // keeps only its first 16.
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    private static SecretKeySpec createKey(String password) {
        if (password == null)
            password = "";

        // Derived the same way as the IV, so the key is 16 characters before UTF-8 encoding.
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);

        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(data, "AES");
    }

    public static String decrypt(String data) {

        byte[] d;
        try {
            // A non-hex pair makes parseInt throw, in which case the string's raw platform-charset
            // bytes are decrypted instead.
            d = hex2byte(data);
        } catch (Exception e) {
            e.printStackTrace();
            d = data.getBytes();
        }

        // The IV is rebuilt from sIv through createIV, matching what encrypt derives from the same
        // string.
        byte[] result = AESUtil.decrypt(d, sPassword, AESUtil.createIV(sIv)
                .getIV());

        if (result == null)
            return null;

        try {
            return new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the IV as bytes, not a string, so it is used exactly as given with no padding.
     */
    public static byte[] decrypt(byte[] data, String password, byte[] iv) {
        byte[] ret = null;
        try {


            SecretKeySpec key = AESUtil.createKey(password);
            // 生成密码

            Cipher cipher = Cipher.getInstance(CIPHER_MODE);

            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            ret = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    private static IvParameterSpec createIV1(String password) {
        if (password == null)
            password = "";

        // Same 16-character padding and truncation as createIV.
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    /**
     * Returns the ciphertext as uppercase hex, the form decrypt(String) expects.
     */
    public static String encryptToString(String data) {
        byte[] cleartext = null;
        // UTF-8编码的二进制数组

        try {
            cleartext = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return byte2hex(AESUtil.encrypt(cleartext, sPassword, sIv));

    }

    public static byte[] encrypt(String data) {
        byte[] cleartext = null;
        // UTF-8编码的二进制数组

        try {
            cleartext = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns raw ciphertext bytes, or null when the cipher step fails.
        return AESUtil.encrypt(cleartext, sPassword, sIv);

    }

    public static byte[] encrypt(byte[] data, String password, String iv) {
        byte[] ret = null;
        try {

            SecretKeySpec key = AESUtil.createKey(password);
            // 生成密码

            Cipher cipher = Cipher.getInstance(CIPHER_MODE);

            cipher.init(Cipher.ENCRYPT_MODE, key, AESUtil.createIV(iv));

            ret = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Null or single-character input yields an empty array, and an odd trailing character is
     * ignored. Example: "0aFF" gives {0x0A, (byte)0xFF}.
     */
    private static byte[] hex2byte(String strhex) {
        if (strhex == null) {
            return new byte[0];
        }
        int l = strhex.length();
        if (l < 2) {
            return new byte[0];
        }
        strhex = strhex.toLowerCase();
        l = l / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            String tmp = strhex.substring(2 * i,
                    2 * i + 2);
            result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);

        }
        return result;
    }
}
