/*
 * Flags that tell whether login, pay and order events should be intercepted.
 */
package com.torlelia.framework.core;

public interface IInterpolator {

    boolean interceptLoginEvent();
    boolean interceptPayEvent();
    boolean interceptOrderEvent();
}
