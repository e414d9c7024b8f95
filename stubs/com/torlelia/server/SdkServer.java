/*
 * Stand-in for the SDK's own server (a game's server, not rebuilt here): on a loopback port it
 * answers the DelegateApi calls from what each request carries, in the JSON shapes the beans
 * read, and serves the files it is given (update and plug-in apks). okhttp's MockWebServer does
 * the HTTPS part, with the key of the JVM's default key store (javax.net.ssl.keyStore, which the
 * build makes and the tests' JVM also trusts).
 */
package com.torlelia.server;

import com.google.gson.Gson;
import com.torlelia.framework.util.Md5Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class SdkServer extends Dispatcher {

    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    private final MockWebServer mServer = new MockWebServer();
    private final Gson mGson = new Gson();
    private final AtomicInteger mIds = new AtomicInteger(10000);
    private final Map<String, String> mUids = new ConcurrentHashMap<>();
    private final Set<String> mTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> mOrders = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    /** what android/init adds to its answer: a newer version, a notice */
    public final Map<String, String> init = new ConcurrentHashMap<>();
    /** the plug-ins android/init and android/plugins list: name, version, url each */
    public final List<Map<String, String>> plugins = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** what union/pay answers in success and switchPay */
    public volatile boolean paySuccess, switchPay;
    /** when set, every answer carries it as errorCode */
    public volatile Object errorCode;
    /** when set, every DelegateApi call fails with this message */
    public volatile String failure;
    /** every request taken, in order */
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());

    public SdkServer start() throws IOException, NoSuchAlgorithmException {
        mServer.useHttps(SSLContext.getDefault().getSocketFactory(), false);
        mServer.setDispatcher(this);
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** host:port */
    public String host() {
        return "127.0.0.1:" + mServer.getPort();
    }

    /** where the file will be served */
    public String serve(String name, byte[] content) {
        mFiles.put(name, content);
        return "https://" + host() + "/files/" + name;
    }

    /** the last request taken for the path, or null */
    public RecordedRequest last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getRequestUrl().encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/files/")) {
            byte[] file = mFiles.get(path.substring("/files/".length()));
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
        }
        if (failure != null) {
            return answer(500, failure, null);
        }
        Map<String, String> params = params(request);
        String token = request.getHeader("token");
        switch (path) {
            case "/android/init":
                return initAnswer(params);
            case "/android/plugins":
                return answer(0, null, plugins);
            case "/union/login":
                return login(params, request.getHeader("channel"));
            case "/general/userrole":
                return mTokens.contains(token) ? answer(0, null, params) : answer(401, "invalid token", null);
            case "/union/pay":
                return pay(params, token, request.getHeader("Sign"));
            case "/union/pay/query":
                return mOrders.contains(params.get("oid")) ? answer(0, null, params) : answer(404, "no such order", null);
            default:
                return answer(0, null, params);
        }
    }

    private MockResponse initAnswer(Map<String, String> params) {
        if (params.get("appId") == null || params.get("versionCode") == null) {
            return answer(400, "missing appId or versionCode", null);
        }
        Map<String, String> data = new HashMap<>();
        data.put("versionCode", params.get("versionCode"));
        data.put("login_way", "1");
        data.putAll(init);
        data.put("plugins", mGson.toJson(plugins));
        return answer(0, null, data);
    }

    private MockResponse login(Map<String, String> params, String channel) {
        String channelUid = params.get("channelUid");
        if (channelUid == null || channel == null) {
            return answer(401, "no channel user", null);
        }
        String uid = mUids.get(channelUid);
        if (uid == null) {
            uid = String.valueOf(mIds.incrementAndGet());
            mUids.put(channelUid, uid);
        }
        String token = UUID.randomUUID().toString();
        mTokens.add(token);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("name", channel + "_" + uid);
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("user", user);
        return answer(0, null, data);
    }

    private MockResponse pay(Map<String, String> params, String token, String sign) {
        if (!mTokens.contains(token)) {
            return answer(401, "invalid token", null);
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder signText = new StringBuilder();
        for (String key : keys) {
            signText.append(signText.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        if (!Md5Utils.md5(signText + SIGN_SECRET).equals(sign)) {
            return answer(403, "bad sign", null);
        }
        String oid = "O" + mIds.incrementAndGet();
        mOrders.add(oid);
        Map<String, String> data = new HashMap<>();
        data.put("oid", oid);
        data.put("notifyUrl", "https://" + host() + "/union/pay/notify/" + oid);
        data.put("success", String.valueOf(paySuccess));
        data.put("switchPay", String.valueOf(switchPay));
        return answer(0, null, data);
    }

    private MockResponse answer(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        if (errorCode != null) {
            body.put("errorCode", errorCode);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(mGson.toJson(body));
    }

    /** the query and, for a form, its fields */
    public static Map<String, String> params(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        if (request.getBodySize() > 0) {
            HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }
}
