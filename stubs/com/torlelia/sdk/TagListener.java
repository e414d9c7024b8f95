/*
 * Stand-in for the store channel's value store: a map in memory.
 */
package com.torlelia.sdk;

import com.torlelia.framework.core.ITag;

import java.util.HashMap;
import java.util.Map;

public class TagListener implements ITag {

    private final Map<String, Object> mValues = new HashMap<>();

    @Override
    public void putValue(String key, Object value) {
        mValues.put(key, value);
    }

    @Override
    public <T> T getValue(String key) {
        return (T) mValues.get(key);
    }
}
