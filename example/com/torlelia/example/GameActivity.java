/*
 * Plays a host game against the SDK object. onCreate forwards creation and starts a chain in which
 * each success callback starts the next step: init, then login with role submission, then pay,
 * then opening the user centre and exit. Both pay outcomes go on to windowAndExit, while an error
 * from init, login or exit goes to fail. Exit success and fail are the only places that set sDone,
 * which ExampleLauncher polls. Every lifecycle, intent, configuration, result and permission
 * callback reaches NineGame after the platform's own handling.
 */
package com.torlelia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torlelia.framework.NineGame;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.core.IWindow;

/**
 * The example game, the host app's part: it forwards its lifecycle to NineGame, then makes each
 * SDK call once, from init to exit, printing what each callback gives.
 */
public class GameActivity extends Activity {

    /** set when the example has run to its end, or stopped on an error */
    public static volatile boolean sDone;

    /**
     * Fetched once per activity; every step of the chain and every lifecycle forward uses this
     * same object.
     */
    private final NineGame mGame = NineGame.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded before doInit, so the SDK has seen this activity's creation when init starts.
        mGame.onCreate(this);
        // Login starts only from init's success callback; an init error ends the run through fail.
        mGame.doInit(this, code -> {
            print("init: onSuccess(" + code + ")");
            login();
        }, this::fail);
    }

    private void login() {
        mGame.doLogin(this, code -> {
            print("login: onSuccess(" + code + ") uid=" + mGame.getUserInfo().getUid() + " token=" + mGame.getUserInfo().getToken());
            // The role is submitted right after login with the enter-game data type.
            // submitRoleInfo takes no callback, so the chain goes straight on to pay.
            mGame.submitRoleInfo(new RoleInfo().setRoleID("r1").setRoleName("Hero").setRoleLevel("1")
                    .setServerID("s1").setServerName("Server 1").setDataType(RoleInfo.SUBMIT_EXTRA_ENTER_GAME));
            print("role: submitted r1");
            pay();
        }, this::fail);
    }

    private void pay() {
        // The order id carries the current time in milliseconds, so each run sends a new id.
        PayInfo payInfo = new PayInfo().setProductId("p1").setProductName("Gems").setProductDesc("60 gems")
                .setPrice("6").setOrderId("cp-" + System.currentTimeMillis()).setServerID("s1")
                .setServerName("Server 1").setRoleID("r1").setRoleName("Hero").setRoleLevel("1");
        // Pay success and pay error both lead to windowAndExit, so a refused payment still lets
        // the run finish through exit.
        mGame.doPay(this, payInfo, order -> {
            print("pay: onSuccess order " + order.getOrderId() + " " + order.getMessage());
            windowAndExit();
        }, error -> {
            print("pay: onError(" + error.getMessage() + ")");
            windowAndExit();
        });
    }

    private void windowAndExit() {
        // The user centre is opened and the chain goes straight to exit without waiting for
        // anything from the window.
        mGame.show(this, IWindow.WindowType.UserCenter);
        print("window: show(UserCenter)");
        mGame.doExit(this, code -> {
            print("exit: onSuccess(" + code + ")");
            sDone = true;
        }, this::fail);
    }

    /**
     * Ends the run on any error, so the launcher's wait returns instead of timing out after ten
     * seconds.
     */
    private void fail(Throwable error) {
        print("error: " + error.getMessage());
        sDone = true;
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward runs after super, so NineGame sees the activity in the state the platform
        // has just set.
        mGame.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mGame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mGame.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGame.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mGame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
