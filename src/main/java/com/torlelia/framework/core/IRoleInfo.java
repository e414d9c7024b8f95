/*
 * Getter and setter pair for the current RoleInfo held by an implementation.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.RoleInfo;

public interface IRoleInfo {

    RoleInfo getRoleInfo();

    void setRoleInfo(RoleInfo info);
}
