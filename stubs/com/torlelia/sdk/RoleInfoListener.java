/*
 * Stand-in for the store channel's role keeper: it keeps the last role given.
 */
package com.torlelia.sdk;

import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.core.IRoleInfo;

public class RoleInfoListener implements IRoleInfo {

    private RoleInfo mRoleInfo;

    @Override
    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    @Override
    public void setRoleInfo(RoleInfo info) {
        mRoleInfo = info;
    }
}
