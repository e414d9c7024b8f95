/*
 * Stand-in for the HiPermission library: one permission to ask for, with the name shown for it.
 */
package com.torlelia.permissions;

public class PermissionItem {
    final String permission;
    final String permissionName;

    public PermissionItem(String permission, String permissionName) {
        this.permission = permission;
        this.permissionName = permissionName;
    }
}
