/*
 * A single entry point that game code calls for both SDK actions and activity lifecycle events.
 * Game actions such as init, login, pay and exit go to MgGameSdk.Game, and lifecycle events go to
 * MgGameSdk.Activity. Wrapper.wrapper sets both fields to the same channel object. Until it has
 * run, both fields are null, so any call here throws NullPointerException. Results come back only
 * through the callbacks passed in, not as return values, except for getUserInfo.
 */
package com.torlelia.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IGame;
import com.torlelia.framework.core.IWindow;

/**
 * 再次对 IGame 做了一次封装
 */
public class NineGame implements IGame, IActivity {

    /**
     * INSTANCE is created on the first getInstance call, and the private constructor keeps it the
     * only NineGame.
     */
    public static NineGame getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        final static NineGame INSTANCE = new NineGame();
    }

    private NineGame() {
    }

    @Override
    public void doInit(Activity activity, Callback<Integer> onSuccess, Callback<Throwable> onError) {
        // Success and failure come back through onSuccess and onError as the channel reports them;
        // this method returns right away and reports nothing itself.
        MgGameSdk.Game.doInit(activity, onSuccess, onError);
    }

    @Override
    public void doExit(Activity activity, Callback<Integer> onSuccess, Callback<Throwable> onError) {
        MgGameSdk.Game.doExit(activity, onSuccess, onError);
    }

    @Override
    public void doPay(Activity activity, PayInfo payInfo, Callback<OrderInfo> onSuccess, Callback<Throwable> onError) {
        // payInfo is passed through unchanged, and the order details arrive later as an OrderInfo
        // in onSuccess.
        MgGameSdk.Game.doPay(activity, payInfo, onSuccess, onError);
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        // Fire-and-forget: no callback is given, so the caller gets no sign that the role info was
        // received.
        MgGameSdk.Game.submitRoleInfo(roleInfo);
    }

    @Override
    public void doLogin(Activity activity, Callback<Integer> onSuccess, Callback<Throwable> onError) {
        // Login results come back only through the callbacks; call getUserInfo after onSuccess to
        // read the signed-in user.
        MgGameSdk.Game.doLogin(activity, onSuccess, onError);
    }

    @Override
    public void doLogout(Activity activity) {
        // Only starts a logout; any notice that it finished goes to the callback set through
        // setLogoutCallback, not to this call.
        MgGameSdk.Game.doLogout(activity);
    }

    @Override
    public void setLogoutCallback(Callback<Integer> onLogout) {
        // The listener is stored by the channel object, so it must be set again if Wrapper.wrapper
        // later installs a different channel.
        MgGameSdk.Game.setLogoutCallback(onLogout);
    }

    @Override
    public UserInfo getUserInfo() {
        // Returns whatever the channel holds at the moment of the call; this class caches nothing.
        return MgGameSdk.Game.getUserInfo();
    }

    @Override
    public void show(Activity activity, IWindow.WindowType type) {
        MgGameSdk.Game.show(activity,type);
    }

    @Override
    public void onCreate(Activity activity) {
        // The host activity must forward each of its own lifecycle callbacks to the matching
        // method here, so the channel sees the same sequence Android delivers.
        MgGameSdk.Activity.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MgGameSdk.Activity.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        MgGameSdk.Activity.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        MgGameSdk.Activity.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MgGameSdk.Activity.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MgGameSdk.Activity.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MgGameSdk.Activity.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MgGameSdk.Activity.onNewIntent(activity,intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MgGameSdk.Activity.onConfigurationChanged(activity,newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are passed through unchanged, so the channel can match
        // results to the requests it started.
        MgGameSdk.Activity.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are handed over as received.
        MgGameSdk.Activity.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }
}
