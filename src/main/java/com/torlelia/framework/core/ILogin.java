/*
 * Joins the user operations with channel-side login state and data.
 */
package com.torlelia.framework.core;

public interface ILogin extends IUser, IUserChannel {
}
