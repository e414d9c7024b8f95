/*
 * Holds a process-wide switch-account flag, which stays false until a caller sets it.
 */
package com.torlelia.framework.impl;

public class InitConfig {

    /**
     * 切换账号，默认不切换
     * The switch account, default not switch
     */
    public static boolean sSwitchLogin = false;
}
