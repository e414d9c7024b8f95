/*
 * Stand-in for the HiPermission library: what a permission request reports.
 */
package com.torlelia.permissions;

public interface PermissionCallback {
    /** the request ended without every permission */
    void onClose();

    /** every permission is granted */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
