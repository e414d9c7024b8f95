/*
 * Loads a class by simple name under com.torlelia.sdk. and builds it with its public no-argument
 * constructor. For example, create("StatisticsListener") loads
 * com.torlelia.sdk.StatisticsListener. Any failure other than a missing class, such as no such
 * constructor, becomes IllegalStateException.
 */
package com.torlelia.framework.impl;

/**
 * 按名字创建渠道实现: com.torlelia.sdk.&lt;name&gt;
 */
public class Clazz {

    private static final String CHANNEL_PACKAGE = "com.torlelia.sdk.";

    /**
     * Returns a new instance of the channel class, or null when the channel has no such class.
     */
    public static Object create(String name) {
        try {
            return Class.forName(CHANNEL_PACKAGE + name).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + CHANNEL_PACKAGE + name, e);
        }
    }
}
