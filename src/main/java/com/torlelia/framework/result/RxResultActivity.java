/*
 * Acts as a go-between for Rx2ActivityResult. It reads the wrapped intent and request code from
 * its own extras and starts that intent. It then reports either the result or a launch failure
 * back by request code before finishing.
 */
package com.torlelia.framework.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the intent that Rx2ActivityResult hands it for a result, passes the result back and
 * finishes.
 */
public class RxResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state means this activity was recreated and the request was already started;
        // starting it again would launch it twice. The pending result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent().getParcelableExtra(Rx2ActivityResult.INTENT);
        // A missing extra gives 0, which still asks for a result, since only negative request
        // codes get none.
        int requestCode = getIntent().getIntExtra(Rx2ActivityResult.REQUEST_CODE, 0);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Rx2ActivityResult.onError(requestCode, e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Rx2ActivityResult.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
