/*
 * Keeps one static string-keyed map of objects shared by the whole process; the constants name the
 * keys for the channel login, pay and order headers.
 */
package com.torlelia.framework.impl;

import java.util.HashMap;
import java.util.Map;

public class TagUtils {

    private static Map<String, Object> sMap = new HashMap<>();

    public static final String CHANNEL_LOGIN_HEADER = "channelLoginHeader";
    public static final String CHANNEL_PAY_HEADER = "channelPayHeader";
    public static final String CHANNEL_ORDER_HEADER = "channelOrderHeader";

    public static void put(String key, Object obj) {
        sMap.put(key, obj);
    }

    /**
     * The cast is unchecked, so a wrong type fails only where the caller assigns the result, and a
     * missing key returns null.
     */
    public static <T> T get(String key) {
        return (T) sMap.get(key);
    }

}
