/*
 * Groups the init, role, user, window, pay and exit operations into one game-facing contract.
 */
package com.torlelia.framework.core;

public interface IGame extends
        IInit,
        IRole,
        IUser,
        IWindow,
        IPay,
        IExit {
}
