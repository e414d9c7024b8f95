/*
 * Combined contract an SDK implementation fulfils: game, lifecycle, payment, user, tag and dialog
 * hooks.
 */
package com.torlelia.framework.core;

public interface GameSdk extends IGameActivity, IInterpolator, IPayChannel, IRoleInfo, ITag, IUserChannel, IDialog {
}
