/*
 * Installs one channel object as both MgGameSdk.Activity and MgGameSdk.Game. The object must also
 * implement IGame, or the cast throws ClassCastException.
 */
package com.torlelia.framework;

import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IGame;

public class Wrapper {

    /**
     * 初始化渠道接口，渠道需要聚合到在一个接口上
     * @param game
     */
    public static void wrapper(IActivity game){
        MgGameSdk.Activity = game;
        MgGameSdk.Game = (IGame) MgGameSdk.Activity;
    }

}
