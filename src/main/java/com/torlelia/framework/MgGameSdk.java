/*
 * Shared static slots for the package. Application is fixed to an ApplicationImpl at class load.
 * Activity and Game stay null until Wrapper.wrapper fills them.
 */
package com.torlelia.framework;

import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IApplication;
import com.torlelia.framework.core.IGame;
import com.torlelia.framework.impl.ApplicationImpl;

/**
 * 内部使用的生命周期类
 */
class MgGameSdk {
    public static final IApplication Application = new ApplicationImpl();
    public static IActivity Activity;
    public static IGame Game;
}
