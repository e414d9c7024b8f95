/*
 * Extends the game contract with lifecycle, channel, SDK event and splash hooks.
 */
package com.torlelia.framework.core;

public interface IGameActivity extends
        IGame,
        IActivity,
        IPayChannel,
        IUserChannel,
        ISdkEvent,
        ISplash {
}
