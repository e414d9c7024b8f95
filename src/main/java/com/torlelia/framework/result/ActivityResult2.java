/*
 * Immutable record of one activity result: the request code, the result code and the returned
 * Intent, which is null when the started activity set no data.
 */
package com.torlelia.framework.result;

import android.content.Intent;

/**
 * What an activity started for a result gave back.
 */
public class ActivityResult2 {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult2(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
