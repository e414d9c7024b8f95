/*
 * Starts an activity for a result and delivers that result as an RxJava Observable.
 * startActivityForResult pushes a new PublishSubject onto a static stack and launches
 * RxResultActivity, passing the real Intent and request code as extras. onActivityResult or
 * onError later pops the top subject and terminates it. Results are matched by stack order alone,
 * so each launch must be answered by exactly one of those calls, and nested launches resolve
 * newest first.
 */
package com.torlelia.framework.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.torlelia.framework.impl.GameSystems;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Stack;

public class Rx2ActivityResult {
    final static String INTENT = "intent";
    final static String REQUEST_CODE = "request";
    final static String BUNDLE = "Bundle";
    static Stack<PublishSubject<ActivityResult2>> sActivityResults = new Stack<>();

    public static Observable<ActivityResult2> startActivityForResult(Activity activity, Intent intent, int requestCode){
        PublishSubject<ActivityResult2> resultPublisher = PublishSubject.create();
        sActivityResults.push(resultPublisher);

        Intent shadowIntent = new Intent(activity, RxResultActivity.class);
        shadowIntent.setComponent(new ComponentName(GameSystems.getApplication().getPackageName(), RxResultActivity.class.getName()));
        shadowIntent.putExtra(INTENT, intent);
        shadowIntent.putExtra(REQUEST_CODE, requestCode);
        try {
            activity.startActivity(shadowIntent);
        } catch (Exception e){
            e.printStackTrace();
            // A failed launch pops the subject just pushed and ends it with the error, so the
            // stack stays balanced.
            sActivityResults.pop().onError(e);
        }

        return resultPublisher;
    }

    public static void onError(int requestCode, ActivityNotFoundException exception){
        // Pops the newest subject whatever requestCode is given.
        sActivityResults.pop().onError(exception);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        PublishSubject<ActivityResult2> resultPublisher = sActivityResults.pop();

        ActivityResult2 result = new ActivityResult2(requestCode, resultCode, data);
        resultPublisher.onNext(result);
        resultPublisher.onComplete();
    }
}
