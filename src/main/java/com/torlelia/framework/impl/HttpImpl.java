/*
 * Sends init, login, submit, pay, order notify, plugin and generic GET/POST requests through one
 * Retrofit interface built in the constructor. The base URL comes from a marker entry in the app's
 * own APK, with a fixed default as fallback. Every request runs on the io scheduler and, except
 * plugin, delivers results on the Android main thread. A response whose code equals SUCCESS goes
 * to the success callback. Any other code, or a thrown error, goes to CallError as a message
 * string.
 */
package com.torlelia.framework.impl;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.torlelia.framework.callback.PayInfo;
import com.torlelia.framework.converter.DarkCodeGsonConverterFactory;
import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.http.DelegateApi;
import com.torlelia.framework.http.InitBean;
import com.torlelia.framework.http.JsonBean;
import com.torlelia.framework.http.OrderBean;
import com.torlelia.framework.http.PayBean;
import com.torlelia.framework.http.PluginBean;
import com.torlelia.framework.http.UserBean;
import com.torlelia.framework.util.Logger;
import com.torlelia.framework.util.MapUtils;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HttpImpl implements IHttp {

    private DelegateApi mDelegate;
    /**
     * Shared Gson that turns submit, notify, post and get responses back into JSON strings for the
     * CallString callbacks.
     */
    private Gson mGson;

    public HttpImpl() {

        mGson = new Gson();

        // 日志显示级别
        HttpLoggingInterceptor.Level level = Logger.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(level);
        // Request and response bodies are logged only in Logger's debug mode, which
        // ApplicationImpl sets from the device debug flag; otherwise the level is NONE.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
        //基本url
        //获取自定义的host
        String host = getHost();
        Retrofit retrofit = new Retrofit.Builder()
                //如果是空，使用默认host
                .baseUrl(TextUtils.isEmpty(host) ? "https://api.example" : host)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(DarkCodeGsonConverterFactory.create())
                .build();

        // Retrofit generates the DelegateApi implementation, and every public method below calls
        // through this one instance.
        mDelegate = retrofit.create(DelegateApi.class);
    }

    /**
     * Reads the host from the installed APK's entry names. GameSystems must already hold the
     * Application, because it is used here without a null check. Returns "" when the APK can't be
     * opened, when no entry matches, or when the scan stops early.
     */
    private static String getHost() {

        String host = "";
        ApplicationInfo appinfo = GameSystems.getApplication().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            //获取文件
            zipfile = new ZipFile(sourceDir);
            //遍历，取第一个匹配的条目
            for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // An entry name containing "../" ends the scan at once, so host stays empty and no
                // later entry is checked, not even a matching one.
                if (entryName.contains("../")) {
                    break;
                }
                if (entryName.startsWith("META-INF/jw_host_")) {
                    host = entryName.replaceFirst("META-INF/jw_host_", "");
                    host = "https://" + host;
                    Logger.log(host);
                    break;
                }
            }
        } catch (IOException e) {
            // A failure to open the APK is only printed, so construction goes on with the default
            // base URL.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the zip handle is released whether the scan found a host,
            // stopped early or threw.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return host;
    }

    @Override
    public void init(Map<String, String> body, final CallInit call, final CallError error) {
        // The body is sent as given, with no headers, and on success the parsed InitBean itself
        // goes to CallInit.
        mDelegate.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InitBean>() {
                    @Override
                    public void accept(InitBean initBean) throws Exception {
                        if (initBean.getCode() == JsonBean.SUCCESS) {
                            call.onNext(initBean);
                        } else {
                            // An empty or missing server message is replaced by the fixed text
                            // meaning "cannot connect to server", so this branch never passes an
                            // empty string.
                            error.onNext(TextUtils.isEmpty(initBean.getMessage()) ? "无法连接服务器" : initBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network, HTTP and parse failures arrive here; getMessage() may be null
                        // and is passed on unchanged.
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void login(Map<String, String> body, Map<String, String> header, final CallLogin call, final CallError error) {
        // The caller supplies the headers here, unlike submit, pay and notify, which add the
        // stored token themselves; success is checked against UserBean.SUCCESS.
        mDelegate.login(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        if (userBean.getCode() == UserBean.SUCCESS) {
                            call.onNext(userBean);
                        } else {
                            error.onNext(TextUtils.isEmpty(userBean.getMessage()) ? "无法连接服务器" : userBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void submit(Map<String, String> body, final CallString call, final CallError error) {
        // The new header map carries only the token, read from DelegateSdk's current user info at
        // call time, so that info must already be set.
        Map<String, String> header = new HashMap<>();
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        mDelegate.submit(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean jsonBean) throws Exception {
                        if (jsonBean.getCode() == JsonBean.SUCCESS) {
                            // The bean is serialized again with Gson, so the callback gets only
                            // the fields that JsonBean maps.
                            call.onNext(mGson.toJson(jsonBean));
                        } else {
                            error.onNext(TextUtils.isEmpty(jsonBean.getMessage()) ? "无法连接服务器" : jsonBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void pay(Map<String, String> body, Map<String, String> extra, Map<String, String> header, final CallPay call, final CallError error) {
        // body and extra are merged into one map, and MapUtils builds both the headers and the
        // body sent from it; the header argument is replaced by the built map before the token is
        // added.
        Map<String, String> map = MapUtils.merge(body, extra);
        MapUtils mapUtils = MapUtils.create().put(map);
        header = mapUtils.buildHeader();
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        mDelegate.pay(header, mapUtils.buildBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayBean>() {
                    @Override
                    public void accept(PayBean payBean) throws Exception {
                        if (payBean.getCode() == JsonBean.SUCCESS) {
                            // On success the PayBean itself goes to CallPay.
                            call.onNext(payBean);
                        } else {
                            error.onNext(TextUtils.isEmpty(payBean.getMessage()) ? "无法连接服务器" : payBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void notify(PayInfo info, Map<String, String> body, Map<String, String> header, final CallString call, final CallError error) {
        // PayInfo's fields are merged with body and the order id is added under "oid"; the headers
        // are built from this merged map and then get the token.
        Map<String, String> map = MapUtils.merge(body, info.hashMap());
        map.put("oid", info.getOrderId());
        MapUtils mapUtils = MapUtils.create().put(map);
        header = mapUtils.buildHeader();
        header.put("token", DelegateSdk.delegate().getUserInfo().getToken());
        mDelegate.notify(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderBean>() {
                    @Override
                    public void accept(OrderBean orderBean) throws Exception {
                        if (orderBean.getCode() == JsonBean.SUCCESS) {
                            // As in submit, the OrderBean is turned back into a JSON string for
                            // the callback.
                            call.onNext(mGson.toJson(orderBean));
                        } else {
                            error.onNext(TextUtils.isEmpty(orderBean.getMessage()) ? "无法连接服务器" : orderBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void plugin(final CallPlugin call, final CallError error) {

        // Results are observed on io rather than the main thread, so both callbacks run on a
        // background thread and must not touch views directly.
        mDelegate.plugin()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<PluginBean>() {
                    @Override
                    public void accept(PluginBean pluginBean) throws Exception {
                        // Success is checked against PluginBean.SUCCESS, and the parsed bean goes
                        // to CallPlugin.
                        if (pluginBean.getCode() == PluginBean.SUCCESS) {
                            call.onNext(pluginBean);
                        } else {
                            error.onNext(TextUtils.isEmpty(pluginBean.getMessage()) ? "无法连接服务器" : pluginBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void post(String url, Map<String, String> header, Map<String, String> body, final CallString call, final CallError error) {
        // The url, headers and body go to DelegateApi as given, and no token is added, so callers
        // must supply any auth header themselves.
        mDelegate.post(url, header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean jsonBean) throws Exception {
                        if (jsonBean.getCode() == JsonBean.SUCCESS) {
                            call.onNext(mGson.toJson(jsonBean));
                        } else {
                            error.onNext(TextUtils.isEmpty(jsonBean.getMessage()) ? "无法连接服务器" : jsonBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }

    @Override
    public void get(String url, Map<String, String> header, Map<String, String> body, final CallString call, final CallError error) {
        // Works like post, with the same header handling, the same SUCCESS check and the same JSON
        // conversion of the JsonBean for CallString.
        mDelegate.get(url, header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonBean>() {
                    @Override
                    public void accept(JsonBean jsonBean) throws Exception {
                        if (jsonBean.getCode() == JsonBean.SUCCESS) {
                            call.onNext(mGson.toJson(jsonBean));
                        } else {
                            error.onNext(TextUtils.isEmpty(jsonBean.getMessage()) ? "无法连接服务器" : jsonBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        error.onNext(throwable.getMessage());
                    }
                });
    }
}
