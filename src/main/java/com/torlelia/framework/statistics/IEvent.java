/*
 * Callback that receives a named event with a context and any number of parameters.
 */
package com.torlelia.framework.statistics;

import android.content.Context;

public interface IEvent {
    void onEvent(Context context, String eventId, Object... params);
}
