/*
 * Holds a server reply: a code to compare with SUCCESS (0), a message, and string key-value data.
 * data starts as an empty map, so it is non-null until replaced.
 */
package com.torlelia.framework.http;

import java.util.HashMap;
import java.util.Map;

public class JsonBean {
    public static final int SUCCESS = 0;
    private int code;
    private String message;

    private Map<String, String> data = new HashMap<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getData() {
        return data;
    }
}
