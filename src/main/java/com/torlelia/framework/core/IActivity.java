/*
 * Lifecycle callbacks that mirror Android Activity events, each taking the activity it concerns so
 * one implementation can serve several activities.
 */
package com.torlelia.framework.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivity {

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Receives the same request code, result code and data that an Activity gets in its own
     * onActivityResult.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
