package com.torlelia.framework.http;

import com.torlelia.library.retrofit.http.FieldMap;
import com.torlelia.library.retrofit.http.FormUrlEncoded;
import com.torlelia.library.retrofit.http.GET;
import com.torlelia.library.retrofit.http.HeaderMap;
import com.torlelia.library.retrofit.http.POST;
import com.torlelia.library.retrofit.http.QueryMap;
import com.torlelia.library.retrofit.http.Url;
import com.torlelia.library.rxjava.Observable;

import java.util.Map;

public interface DelegateApi {

    String HOST = "http://api.sample-host.example";
    String LOCAL_HOST = "http://local.sample-host.example";
    String LOCAL_HOST1 = "http://172.16.5.155";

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
