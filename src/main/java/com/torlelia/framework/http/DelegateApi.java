/*
 * Declares the backend calls for Retrofit, each returning an RxJava Observable of a response bean
 * parsed from the reply. POST calls send the field map form-encoded, GET calls send the map as
 * query parameters, and header maps are added per call. The host constants are not referenced by
 * the annotations; relative paths resolve against the base URL the Retrofit instance is built
 * with. post and get take an absolute URL at call time.
 */
package com.torlelia.framework.http;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import io.reactivex.Observable;

import java.util.Map;

public interface DelegateApi {

    String HOST = "http://api.sample-host.example";
    String LOCAL_HOST = "http://local.sample-host.example";
    String LOCAL_HOST1 = "http://172.16.5.155";

    /**
     * A leading slash makes the path resolve from the host root of the base URL; paths without it
     * are appended to the base URL's path.
     */
    @GET("/android/init")
    Observable<InitBean> init(@QueryMap Map<String,String> params);

    @FormUrlEncoded
    @POST("union/login")
    Observable<UserBean> login(@HeaderMap Map<String,String> headers, @FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("general/userrole")
    Observable<JsonBean> submit(@HeaderMap Map<String,String> headers,@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("union/pay")
    Observable<PayBean> pay(@HeaderMap Map<String,String> headers, @FieldMap Map<String, String> map);

    @GET("/union/pay/query")
    Observable<OrderBean> notify(@HeaderMap Map<String,String> headers,@QueryMap Map<String,String> map);

    @GET("android/plugins")
    Observable<PluginBean> plugin();

    @FormUrlEncoded
    @POST
    Observable<JsonBean> post(@Url String url,@HeaderMap Map<String,String> headers,@FieldMap Map<String,String> map);

    @GET
    Observable<JsonBean> get(@Url String url,@HeaderMap Map<String,String> headers,@QueryMap Map<String,String> map);
}
