/*
 * Implements GameSdk by forwarding each call to listener objects created by name in the
 * constructor. It adds a startup chain, server-side login and pay steps, and hands UI work to the
 * main thread. Activity lifecycle calls go first to the activity listener, then to every globally
 * registered IGameActivity. doInit runs the splash and init dialog, the channel init, a server
 * update check and an optional notice dialog. It then loads plugin apks on a background task
 * before reporting success. doLogin, pay1 and doPay can be intercepted so that the channel result
 * is confirmed, or driven, by server calls made through HttpManager.
 */
package com.torlelia.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlelia.framework.HttpManager;
import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.OrderInfo;
import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.callback.RoleInfo;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.GameSdk;
import com.torlelia.framework.core.GlobalActivityListener;
import com.torlelia.framework.core.IActivity;
import com.torlelia.framework.core.IDialog;
import com.torlelia.framework.core.IExit;
import com.torlelia.framework.core.IGameActivity;
import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.core.IInit;
import com.torlelia.framework.core.IInterpolator;
import com.torlelia.framework.core.ILogin;
import com.torlelia.framework.core.IPackage;
import com.torlelia.framework.core.IPayChannel;
import com.torlelia.framework.core.IRoleInfo;
import com.torlelia.framework.core.ISaveUser;
import com.torlelia.framework.core.ISplash;
import com.torlelia.framework.core.ITag;
import com.torlelia.framework.core.IWindow;
import com.torlelia.framework.dialog.NoticeDialog;
import com.torlelia.framework.dialog.UpdateDialog;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.UserBean;
import com.torlelia.framework.multidex.Multidex;
import com.torlelia.framework.statistics.StatisticsAnalysis;
import com.torlelia.framework.util.ApkUtils;
import com.torlelia.framework.util.AssetsUtils;
import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.framework.util.DownloadUtils;
import com.torlelia.framework.util.Logger;
import com.torlelia.framework.util.MapUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Constructing an instance replaces the static instance that delegate() returns, so the last
 * instance built wins.
 */
public class DelegateSdk implements GameSdk {
    /**
     * Stays null until a constructor runs; delegate() returns it typed as GameSdk.
     */
    static DelegateSdk sDelegateImpl;

    public static GameSdk delegate() {
        return sDelegateImpl;
    }

    /**
     * Every forwarding method below calls one of these collaborators directly; only mSaveUser is
     * null-checked before use.
     */
    IActivity mActivityImpl;
    IInit mInitImpl;
    ILogin mUserImpl;
    IWindow mWindowImpl;
    ISaveUser mSaveUser;
    IPayChannel mPayImpl;
    IRoleInfo mRoleInfoImpl;
    ITag mTagImpl;
    IInterpolator mInterpolatorImpl;
    IExit mExitImpl;
    ISplash mSplashImpl;
    IDialog mDialogImpl;

    /**
     * Each collaborator comes from Clazz.create with a listener name and is cast to its interface,
     * and the cast throws ClassCastException if the object has another type. The static instance
     * is assigned last, after all fields are filled.
     */
    public DelegateSdk() {
        mActivityImpl = (IActivity) Clazz.create("ActivityListener");
        mInitImpl = (IInit) Clazz.create("InitListener");
        mUserImpl = (ILogin) Clazz.create("UserListener");
        mWindowImpl = (IWindow) Clazz.create("WindowListener");
        mSaveUser = (ISaveUser) Clazz.create("SaveUserListener");
        mPayImpl = (IPayChannel) Clazz.create("PayChannelListener");
        mRoleInfoImpl = (IRoleInfo) Clazz.create("RoleInfoListener");
        mTagImpl = (ITag) Clazz.create("TagListener");
        mInterpolatorImpl = (IInterpolator) Clazz.create("InterpolatorListener");
        mExitImpl = (IExit) Clazz.create("ExitListener");
        mSplashImpl = (ISplash) Clazz.create("SplashListener");
        mDialogImpl = (IDialog) Clazz.create("DialogListener");
        sDelegateImpl = this;
    }

    /**
     * Set only by an intercepted login that returned both a token and a user id; getUserInfo
     * prefers it over the login listener's value.
     */
    private UserInfo mUserInfo;
    /**
     * Bound to the main looper, so every task passed to runUiThread runs on the UI thread whatever
     * thread the caller is on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last activity passed to onCreate or onResume; submitRoleInfo reads app, channel
     * and device ids from it, so one of those two calls must come first.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Activity activity) {
        Logger.log("DelegateSdk::" + "onCreate");
        mActivity = activity;
        // Here and in every lifecycle method below, the activity listener is told before the
        // global listeners.
        mActivityImpl.onCreate(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("DelegateSdk::" + "onResume");
        // Statistics record the resume before any listener sees it.
        StatisticsAnalysis.onResume(activity);
        mActivity = activity;
        mActivityImpl.onResume(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.log("DelegateSdk::" + "onRestart");
        mActivityImpl.onRestart(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Logger.log("DelegateSdk::" + "onStart");
        mActivityImpl.onStart(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onStart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Logger.log("DelegateSdk::" + "onPause");
        // Statistics record the pause before any listener sees it, mirroring onResume.
        StatisticsAnalysis.onPause(activity);
        mActivityImpl.onPause(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Logger.log("DelegateSdk::" + "onStop");
        mActivityImpl.onStop(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.log("DelegateSdk::" + "onDestroy");
        mActivityImpl.onDestroy(activity);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        Logger.log("DelegateSdk::" + "onNewIntent");
        mActivityImpl.onNewIntent(activity, newIntent);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onNewIntent(activity, newIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.log("DelegateSdk::" + "onConfigurationChanged");
        mActivityImpl.onConfigurationChanged(activity, newConfig);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.log("DelegateSdk::" + "onActivityResult");
        mActivityImpl.onActivityResult(activity, requestCode, resultCode, data);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("DelegateSdk::" + "onRequestPermissionsResult");
        mActivityImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        for (IGameActivity l : GlobalActivityListener.getActivityListeners()) {
            l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onlyActivityEvent() {
        return false;
    }

    /**
     * Set to true once the channel init succeeds, so later doInit calls skip the channel init and
     * go straight to the update check.
     */
    private boolean mInternalInitSuccess = false;

    @Override
    public void doInit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("MgGameSdk初始化");
        // The whole startup chain starts on the UI thread. Its order is: channel init, update
        // check, notice, plugins, success callback.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                showSplash(activity);
                Logger.log("显示初始化对话框");
                // showInitDialog posts its own task, so the dialog appears only after this
                // runnable returns.
                showInitDialog(activity);
                if (mInternalInitSuccess) {
                    checkUpdate(activity, onSuccess, onError);
                } else {
                    mInitImpl.doInit(activity, new Callback<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            mInternalInitSuccess = true;
                            checkUpdate(activity, onSuccess, onError);
                        }
                    }, new Callback<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A channel init failure reports the error first and then hides the
                            // splash.
                            onError.call(throwable);
                            hideSplash(activity);
                        }
                    });
                }
            }
        });
    }

    private String DEMO_DESC = "新增\n" +
            "中秋节活动开启\n" +
            "-拜访玉兔：每天系统时间00:00，08:00，16:00在世界地图上会出现一只可爱的玉兔，前去拜访可获得丰厚奖励，更有机会获得神秘的孔明灯道具，分享后获得巨量奖励\n" +
            "-节日狂欢商店：商店内可使用拜访玉兔获得的桂花道具，兑换奖励\n" +
            "-答题活动：想了解更多中秋节的知识就快来参加答题活动吧\n" +
            "\n" +
            "英雄噬魂\n" +
            "-英雄介绍：噬魂拥有强大的伤转死能力，攻城胜利还可以杀死一定数量的医院中伤兵（治疗中的不受影响），是战斗中极富战术价值的英雄。天赋树在刺葵的基础上增加了伤转死和攻城伤害。\n" +
            "-限时获取：该英雄通过高级招募获取，只有在活动期间可以从高级英雄招募中获取，活动结束后将从奖池中消失。活动持续7天。\n" +
            "\n" +
            "巅峰属性排行榜\n" +
            "-排行榜界面新增全球兵种攻击、防御、生命属性排行榜\n" +
            "-属性排行榜显示领主属性高的兵种属性\n" +
            "-属性排行榜每28天结算并发放奖励\n" +
            "-兵种属性需要达到一定数值才会上榜\n" +
            "\n" +
            "优化和调整\n" +
            "远古战场预告\n" +
            "-远古战场的奖励即将进行调整，奖励内容极其丰厚！敬请期待。\n" +
            "\n" +
            "龙之馈礼优化\n" +
            "-增加龙之馈礼活动期间道具展示效果";

    /**
     * Sends the device id, app id, version code, channel id and device info to the server init
     * call. The reply decides between the update dialog and going on to the notice step.
     */
    private void checkUpdate(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("开始检查游戏更新");
        HttpManager.api().init(MapUtils.create().put("deviceUuid", DeviceUtils.getDeviceId(activity))
                .put("appId", DeviceUtils.getAppId(activity))
                .put("versionCode", DeviceUtils.getVersionCode(activity) + "")
                .put("channelId", DeviceUtils.getChannelId(activity)).putDevicesInfo(activity).buildBody(), new IHttp.CallInit() {
            @Override
            public void onNext(final InitBean initBean) {
                Logger.log("结束检查游戏更新");
                hideInitDialog(activity);
                // Stores the login switch flag from the reply in InitConfig before any branch is
                // taken, so it is set on both paths.
                InitConfig.sSwitchLogin = initBean.switchLogin();
                // For example, a server versionCode of 12 against a local 10 shows the update
                // dialog, while 10 against 10 skips it.
                if (initBean.getVersionCode() > DeviceUtils.getVersionCode(activity)) {
                    Logger.log("发现了一个新版本");
                    Logger.log("本地游戏版本:" + DeviceUtils.getVersionCode(activity) + "---最新游戏版本:" + initBean.getVersionCode());
                    Logger.log("是否为强制更新:" + initBean.isForceUpdate());
                    new UpdateDialog()
                            .setName(initBean.getVersionName())
                            .setForce(initBean.isForceUpdate())
                            .setFileInfo(initBean.getUpdateUrl(), initBean.getVersionCode())
                            .setInfo(initBean.getUpdateInfo(), initBean.getUpdateFileSize())
                            .setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The init chain resumes only when the update dialog is
                                    // dismissed.
                                    callInit(activity, onSuccess, onError, initBean);
                                }
                            }).setCanCancelable(false).show(activity);
                } else {
                    Logger.log("游戏无更新,开始监测是否有公告");
                    callInit(activity, onSuccess, onError, initBean);
                }
            }
        }, new IHttp.CallError() {
            @Override
            public void onNext(String s) {
                // A failed check ends the chain. The splash and init dialog are removed, and the
                // error string becomes the Throwable message.
                Logger.log("监测更新失败:" + s);
                hideSplash(activity);
                hideInitDialog(activity);
                onError.call(new Throwable(s));
            }
        });
    }

    /**
     * Shows a blocking notice when the reply carries notice text and loads the plugins once it is
     * dismissed. With null or empty notice text, it loads the plugins at once.
     */
    private void callInit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError, final InitBean initBean) {
        if (!TextUtils.isEmpty(initBean.getNoticeInfo())) {
            Logger.log("发现了一个新的公告:\r\n" + initBean.getNoticeInfo());
            new NoticeDialog()
                    .setNotice(initBean.getNoticeInfo())
                    .setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadPlugins(activity, onSuccess, onError, initBean);
                        }
                    }).setCanCancelable(false).show(activity);
        } else {
            loadPlugins(activity, onSuccess, onError, initBean);
        }

    }

    /**
     * Loads every plugin on an AsyncTask background thread, then reports the outcome on the UI
     * thread in onPostExecute.
     */
    private void loadPlugins(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError, final InitBean initBean) {
        new AsyncTask<Void, Void, Boolean>() {
            // Keeps this default message until a plugin throws, when it is replaced by that
            // exception's toString.
            private String error = "未知错误";

            @Override
            protected Boolean doInBackground(final Void... params) {
                Logger.log("开始检测更新发行系统插件:" + initBean.getPlugins().size());
                // Stops at the first plugin that throws, so later plugins are not tried. An empty
                // plugin list returns true.
                for (InitBean.Plugin p : initBean.getPlugins()) {
                    try {
                        loadPlugin(activity, p);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        error = ex.toString();
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    Logger.log(error);
                    onError.call(new Throwable(error));
                    hideSplash(activity);
                } else {
                    Logger.log("发行系统插件全部加载完成");
                    // Statistics are initialised only after every plugin has loaded, just before
                    // success is reported and the splash is hidden.
                    StatisticsAnalysis.doInit(activity);
                    onSuccess.call(Callback.SUCCESS);
                    hideSplash(activity);
                }
            }
        }.execute();
    }

    /**
     * Places the plugin apk in the private support_apk dir and keeps or downloads it by version.
     * It then checks the signature, installs the apk through Multidex and starts its
     * PackageApplication. Any IOException thrown here fails the whole init.
     */
    private void loadPlugin(Activity activity, InitBean.Plugin plugin) throws IOException {
        String dirName = "support_apk";
        boolean loaded = false;
        String path = activity.getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
        String fileName = plugin.getName();
        File target = new File(path, fileName);
        // Rejects a plugin name that resolves outside the dir, such as ../x.apk, before anything
        // is released, downloaded or installed.
        if (!isInsideDir(new File(path), target)) {
            throw new IOException("Invalid plugin name: " + fileName);
        }
        // Assets under plugins/ with this file name are released before the existence and version
        // check below.
        AssetsUtils.releaseFile(activity, "plugins/", fileName);
        int versionCode = 0;
        // Keep the local apk only when it is at least the required plugin version
        if (target.exists() && target.isFile()) {
            // For example, a local apk of version 3 with a required version of 5 leaves loaded
            // false and triggers a download. A local version of 5 or higher keeps the file.
            versionCode = ApkUtils.getApkVersionCode(target.getAbsolutePath(), activity);
            loaded = versionCode >= plugin.getVersion();
        }
        if (!loaded) {
            // This branch also runs when no file exists yet, because loaded keeps its initial
            // false.
            DownloadUtils.download(plugin.getDownload(), target);
        }
        // A file that fails the signature check aborts with an IOException, which loadPlugins
        // reports as an init error.
        if (target.isFile() && !ApkUtils.hasAppSignature(target.getAbsolutePath(), activity)) {
            throw new IOException("Invalid plugin signature: " + fileName);
        }
        // Runs before the Class.forName lookup below, which looks up a class named after the apk's
        // package.
        Multidex.install(activity, target);
        try {
            String pkgName = ApkUtils.getApkPackageName(target.getAbsolutePath(), activity);
            if (!TextUtils.isEmpty(pkgName)) {
                // For example, package a.b gives class a.b.PackageApplication. Any lookup, cast or
                // construction failure is swallowed, and the plugin still counts as loaded.
                Class<IPackage> clazz = (Class<IPackage>) Class.forName(pkgName + ".PackageApplication");
                final IPackage iPackage = clazz.newInstance();
                // The plugin's onCreate runs later on the UI thread with the application from
                // GameSystems, not on this background thread.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iPackage.onCreate(GameSystems.getApplication());
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares canonical paths so that .. segments and links are resolved. The appended separator
     * makes both the dir itself and a sibling such as support_apk2 fail the test.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String child = file.getCanonicalPath();
        return child.startsWith(base + File.separator);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {
        mRoleInfoImpl.setRoleInfo(roleInfo);
    }

    /**
     * These three flags come from the interpolator listener and decide whether login, order and
     * pay go through the server steps below.
     */
    @Override
    public boolean interceptPayEvent() {
        return mInterpolatorImpl.interceptPayEvent();
    }

    @Override
    public boolean interceptOrderEvent() {
        return mInterpolatorImpl.interceptOrderEvent();
    }

    @Override
    public boolean interceptLoginEvent() {
        return mInterpolatorImpl.interceptLoginEvent();
    }

    /**
     * Sends the role data plus app, channel and device ids to the server, and ignores both the
     * reply and any error. The role is still stored locally even if building the request threw.
     */
    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        Logger.log("提交用户角色信息:" + roleInfo.toString());
        try {
            Map roleInfoMap = roleInfo.hashMap();
            roleInfoMap.put("appId", DeviceUtils.getAppId(mActivity));
            roleInfoMap.put("channelId", DeviceUtils.getChannelId(mActivity));
            roleInfoMap.put("deviceUuid", DeviceUtils.getDeviceId(mActivity));
            HttpManager.api().submit(roleInfoMap, new IHttp.CallString() {
                @Override
                public void onNext(String s) {
                }
            }, new IHttp.CallError() {
                @Override
                public void onNext(String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setRoleInfo(roleInfo);
    }

    /**
     * With login interception, the channel login runs first and its result is exchanged with the
     * server for a user id and token. Without interception, the caller's callbacks go straight to
     * the login listener.
     */
    @Override
    public void doLogin(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("开始执行登录");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (interceptLoginEvent()) {
                    Logger.log("开始执行聚合登录");
                    // The dialog is shown before the channel login and hidden on both server
                    // outcomes. A channel login failure is sent to onError directly.
                    showLoginSuccessDialog(activity);
                    mUserImpl.doLogin(activity, new Callback<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Sends the channel login info along with the value stored in TagUtils
                            // under CHANNEL_LOGIN_HEADER.
                            HttpManager.api().login(getChannelLoginInfo(), TagUtils.get(TagUtils.CHANNEL_LOGIN_HEADER), new IHttp.CallLogin() {
                                @Override
                                public void onNext(UserBean userBean) {
                                    hideLoginSuccessDialog(activity);
                                    // Both token and user id must be non-empty. Either one missing
                                    // counts as failure, and each missing value is logged
                                    // separately.
                                    if (TextUtils.isEmpty(userBean.getToken()) || TextUtils.isEmpty(userBean.getUserId())) {
                                        if (TextUtils.isEmpty(userBean.getUserId())) {
                                            Logger.log("userId为空");
                                        }
                                        if (TextUtils.isEmpty(userBean.getToken())) {
                                            Logger.log("token为空");
                                        }
                                        Logger.log("聚合登录失败");
                                        onError.call(new Throwable("聚合登录失败"));
                                    } else {
                                        // Saving is skipped when no saver was created.
                                        if (null != mSaveUser) {
                                            mSaveUser.saveUser(activity, userBean);
                                        }
                                        Logger.log("聚合登录成功    uid:" + userBean.getUserId());
                                        mUserInfo = new UserInfo(userBean.getUserId(), userBean.getToken());
                                        onSuccess.call(Callback.SUCCESS);
                                    }
                                }
                            }, new IHttp.CallError() {
                                @Override
                                public void onNext(String s) {
                                    Logger.log("聚合登录失败:" + s);
                                    hideLoginSuccessDialog(activity);
                                    onError.call(new Throwable(s));
                                }
                            });
                        }
                    }, onError);
                } else {
                    Logger.log("开始执行MgGameSdk登录");
                    mUserImpl.doLogin(activity, onSuccess, onError);
                }
            }
        });

    }

    @Override
    public void doLogout(final Activity activity) {
        Logger.log("调用登出游戏");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mUserImpl.doLogout(activity);
            }
        });

    }

    /**
     * Registers the same callback twice on the login listener, once as the logout callback and
     * once as the logout listener.
     */
    @Override
    public void setLogoutCallback(Callback<Integer> callback) {
        Logger.log("添加登出回调");
        mUserImpl.setLogoutCallback(callback);
        setLogoutListener(callback);
    }

    /**
     * Returns the server login result when one exists, otherwise whatever the login listener
     * reports.
     */
    @Override
    public UserInfo getUserInfo() {
        Logger.log("获取用户信息");
        if (this.mUserInfo == null) {
            return mUserImpl.getUserInfo();
        }
        return this.mUserInfo;
    }


    @Override
    public void show(final Activity activity, final IWindow.WindowType type) {
        Logger.log("显示UI页面");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mWindowImpl.show(activity, type);
            }
        });
    }


    /**
     * Statistics record the exit before the caller's success callback. Errors reach onError
     * unchanged.
     */
    @Override
    public void doExit(final Activity activity, final Callback<Integer> onSuccess, final Callback<Throwable> onError) {
        Logger.log("执行退出游戏");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mExitImpl.doExit(activity, new Callback<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        StatisticsAnalysis.doExit(activity);
                        onSuccess.call(integer);
                    }
                }, onError);
            }
        });

    }


    /**
     * With order interception, a channel payment success is passed on only after the server notify
     * call answers. A notify error turns a paid channel result into onError.
     */
    @Override
    public void pay1(final Activity activity, final PayInfo payInfo, final Map<String, String> extra, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (interceptOrderEvent()) {
                    Logger.log("支付完成后需要请求服务器判断订单是否完成");
                    showOrderNotifyDialog(activity);
                    mPayImpl.pay1(activity, payInfo, extra, new Callback<OrderInfo>() {
                        @Override
                        public void call(final OrderInfo orderInfo) {
                            // Sends the pay info with the channel order info and the value stored
                            // under CHANNEL_ORDER_HEADER.
                            HttpManager.api().notify(payInfo, getChannelOrderInfo(), TagUtils.get(TagUtils.CHANNEL_ORDER_HEADER), new IHttp.CallString() {
                                @Override
                                public void onNext(String response) {
                                    hideOrderNotifyDialog(activity);
                                    onSuccess.call(orderInfo);
                                }
                            }, new IHttp.CallError() {
                                @Override
                                public void onNext(String s) {
                                    hideOrderNotifyDialog(activity);
                                    onError.call(new Throwable(s));
                                }
                            });
                        }
                    }, onError);
                } else {
                    mPayImpl.pay1(activity, payInfo, extra, onSuccess, onError);
                }
            }
        });

    }

    /**
     * Forwards to the pay channel on the UI thread with no server step. doPay uses it when the
     * server asks to switch payment.
     */
    @Override
    public void pay3(final Activity activity, final PayInfo payInfo, final Map<String, String> extra, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mPayImpl.pay3(activity, payInfo, extra, onSuccess, onError);
            }
        });
    }

    @Override
    public void setChannelPayInfo(Map<String, String> map) {
        mPayImpl.setChannelPayInfo(map);
    }

    @Override
    public Map<String, String> getChannelPayInfo() {
        return mPayImpl.getChannelPayInfo();
    }

    @Override
    public void setChannelOrderInfo(Map<String, String> map) {
        mPayImpl.setChannelOrderInfo(map);
    }

    @Override
    public Map<String, String> getChannelOrderInfo() {
        return mPayImpl.getChannelOrderInfo();
    }

    @Override
    public RoleInfo getRoleInfo() {
        return mRoleInfoImpl.getRoleInfo();
    }

    @Override
    public void putValue(String key, Object object) {
        mTagImpl.putValue(key, object);
    }

    @Override
    public <T> T getValue(String key) {
        return mTagImpl.getValue(key);
    }

    /**
     * The interception check runs on the caller's thread; only the intercepted path posts its work
     * to the UI thread.
     */
    @Override
    public void doPay(final Activity activity, final PayInfo payInfo, final Callback<OrderInfo> onSuccess, final Callback<Throwable> onError) {
        if (interceptPayEvent()) {
            Logger.log("调用MgGameSdk聚合支付");
            runUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invalid payInfo fails before any dialog or request is made, using
                    // payInfo's own error text.
                    if (!payInfo.canPay()) {
                        Logger.log("聚合支付失败:" + payInfo.getError());
                        onError.call(new Throwable(payInfo.getError()));
                        return;
                    }
                    showPayDialog(activity);
                    // Sends payInfo as a map, together with the channel pay info and the value
                    // stored under CHANNEL_PAY_HEADER.
                    HttpManager.api().pay(payInfo.hashMap(), getChannelPayInfo(), TagUtils.get(TagUtils.CHANNEL_PAY_HEADER), new IHttp.CallPay() {
                        @Override
                        public void onNext(PayBean payBean) {
                            hidePayDialog(activity);
                            Logger.log("MgGameSdk聚合支付获取数据成功:" + payBean.getOrderId() + "\r\n" + payBean.getNotifyUrl() + "\r\n" + payBean.needSwitchPay());
                            // A SUCCESS code leads to one of three paths: already paid, switch to
                            // pay3, or continue with pay1 using the server's order.
                            if (payBean.getCode() == PayBean.SUCCESS) {
                                boolean success;
                                try {
                                    // Boolean.parseBoolean is true only for the text true in any
                                    // letter case, so a missing key gives false. A null data map
                                    // throws here and is caught as false.
                                    success = Boolean.parseBoolean(payBean.getData().get("success"));
                                } catch (Exception e) {
                                    success = false;
                                }
                                if (success) {
                                    // Reports the caller's own order id and price, not the
                                    // server's order id.
                                    onSuccess.call(new OrderInfo(2, payInfo.getOrderId(), payInfo.getPrice(), "支付成功"));
                                } else {
                                    if (payBean.needSwitchPay()) {
                                        Logger.log("pay3");
                                        pay3(activity, payInfo, payBean.getData(), onSuccess, onError);
                                    } else {
                                        // The server's order id and notify url are written into
                                        // payInfo before pay1, so the channel receives the server
                                        // order.
                                        payInfo.setOrderId(payBean.getOrderId()).setNotifyUrl(payBean.getNotifyUrl());
                                        Logger.log("pay1");
                                        // pay1 posts again and adds the server notify step if
                                        // order interception is on.
                                        pay1(activity, payInfo, payBean.getData(), onSuccess, onError);
                                    }
                                }
                            } else {
                                // A non-success code shows the server message as a toast as well
                                // as reporting the error; the pay dialog was already hidden above.
                                Toast.makeText(GameSystems.getApplication(), payBean.getMessage(), Toast.LENGTH_SHORT).show();
                                Logger.log("MgGameSdk聚合支付失败:" + payBean.getMessage());
                                onError.call(new Throwable(payBean.getMessage()));
                            }
                        }
                    }, new IHttp.CallError() {
                        @Override
                        public void onNext(String s) {
                            hidePayDialog(activity);
                            Logger.log("MgGameSdk聚合支付失败:" + s);
                            onError.call(new Throwable(s));
                        }
                    });
                }
            });
        } else {
            // Without pay interception, payInfo is validated here and passed to pay1 with no extra
            // map.
            if (payInfo.canPay()) {
                this.pay1(activity, payInfo, null, onSuccess, onError);
            } else {
                Logger.log("支付失败:" + payInfo.getError());
                onError.call(new Throwable(payInfo.getError()));
            }
        }
    }

    @Override
    public Map<String, String> getChannelLoginInfo() {
        return mUserImpl.getChannelLoginInfo();
    }

    @Override
    public void setChannelLoginInfo(Map<String, String> map) {
        mUserImpl.setChannelLoginInfo(map);
    }

    @Override
    public Callback<Integer> getLogoutListener() {
        return mUserImpl.getLogoutListener();
    }

    @Override
    public void setLogoutListener(Callback<Integer> onLogoutListener) {
        mUserImpl.setLogoutListener(onLogoutListener);
    }

    @Override
    public boolean isLogin() {
        return mUserImpl.isLogin();
    }

    @Override
    public void setLogin(boolean login) {
        mUserImpl.setLogin(login);
    }

    /**
     * Always posts, even when already on the main thread, so the task runs after the current one
     * rather than inline. This is why the nested show and hide calls run after their caller's task
     * finishes.
     */
    private void runUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Calls the splash listener on the calling thread without posting, unlike the dialog methods
     * below.
     */
    @Override
    public void showSplash(final Activity activity) {
        Logger.log("显示闪屏");
        mSplashImpl.showSplash(activity);
    }

    @Override
    public void hideSplash(final Activity activity) {
        Logger.log("关闭闪屏");
        mSplashImpl.hideSplash(activity);
    }

    /**
     * Each dialog show or hide wraps its listener call in its own post, so it can be called from
     * any thread and runs in posting order with other UI tasks.
     */
    @Override
    public void showInitDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showInitDialog(activity);
            }
        });
    }

    @Override
    public void hideInitDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideInitDialog(activity);
            }
        });
    }

    @Override
    public void showLoginSuccessDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showLoginSuccessDialog(activity);
            }
        });
    }

    @Override
    public void hideLoginSuccessDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideLoginSuccessDialog(activity);
            }
        });
    }

    @Override
    public void showPayDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showPayDialog(activity);
            }
        });
    }

    @Override
    public void hidePayDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hidePayDialog(activity);
            }
        });
    }

    @Override
    public void showOrderNotifyDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.showOrderNotifyDialog(activity);
            }
        });
    }

    @Override
    public void hideOrderNotifyDialog(final Activity activity) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogImpl.hideOrderNotifyDialog(activity);
            }
        });
    }
}
