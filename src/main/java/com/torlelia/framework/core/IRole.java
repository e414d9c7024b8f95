/*
 * Declares submitting a RoleInfo; IRoleInfo holds the current one.
 */
package com.torlelia.framework.core;

import com.torlelia.framework.callback.RoleInfo;

public interface IRole {
    /**
     * 提交角色信息
     *
     * @param roleInfo
     */
    void submitRoleInfo(RoleInfo roleInfo);
}
