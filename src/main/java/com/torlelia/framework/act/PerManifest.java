/*
 * Two parallel lists pair each runtime permission with its group by position: index i of
 * permissionName belongs to index i of permissionGroup. For example, index 3,
 * WRITE_EXTERNAL_STORAGE, maps to STORAGE. Both hold fourteen entries and must keep the same
 * length and order.
 */
package com.torlelia.framework.act;

import java.util.Arrays;
import java.util.List;

/**
 * Dangerous permissions and, at the same index, the group each belongs to.
 */
public class PerManifest {

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> permissionName = Arrays.asList(
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.SEND_SMS",
            "android.permission.READ_SMS",
            "android.permission.READ_CALENDAR",
            "android.permission.BODY_SENSORS");

    /**
     * A permission's group is found by taking indexOf in permissionName and then get at that index
     * here; indexOf gives -1 for an unlisted permission.
     */
    public static final List<String> permissionGroup = Arrays.asList(
            "android.permission-group.PHONE",
            "android.permission-group.PHONE",
            "android.permission-group.STORAGE",
            "android.permission-group.STORAGE",
            "android.permission-group.LOCATION",
            "android.permission-group.LOCATION",
            "android.permission-group.CAMERA",
            "android.permission-group.MICROPHONE",
            "android.permission-group.CONTACTS",
            "android.permission-group.CONTACTS",
            "android.permission-group.SMS",
            "android.permission-group.SMS",
            "android.permission-group.CALENDAR",
            "android.permission-group.SENSORS");
}
