/*
 * A single flag an implementation answers to say whether only activity events apply.
 */
package com.torlelia.framework.core;

public interface ISdkEvent {

    boolean onlyActivityEvent();
}
