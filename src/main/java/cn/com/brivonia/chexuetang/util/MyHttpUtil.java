/*
 * Sends form or JSON requests. post signs the map and hands it to post1; post1 builds a form body
 * and post2 a JSON body. Every method ends in send, which enqueues on one lazily built client with
 * a 30 s connect and 20 s read timeout, and results arrive asynchronously through the caller's
 * Callback.
 */
package cn.com.brivonia.chexuetang.util;

import cn.com.brivonia.chexuetang.api.ApiRetrofit;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain OkHttp calls. A relative path is put after the server address the app uses
 * (ApiRetrofit.BASE_SERVER_URL, set by the preference key_server_url).
 */
public class MyHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    static String toUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Plain concatenation adds no slash: with a base ending in "/", the path "user/login"
        // becomes base + "user/login", so the base or the path must supply the slash.
        return ApiRetrofit.BASE_SERVER_URL + path;
    }

    /**
     * Form POST of the parameters plus their sign (GetMapParams.getSNString).
     */
    public static void post(String path, Map<String, String> params, Callback callback) {
        // A copy, so the caller's map never gains the sign key; the sign itself is computed over
        // the unsigned parameters.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", GetMapParams.getSNString(params));
        post1(path, signed, callback);
    }

    /**
     * Form POST of the parameters as given.
     */
    public static void post1(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field instead of reaching FormBody.Builder.add.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(toUrl(url)).post(builder.build()).build(), callback);
    }

    /**
     * POST of the parameters as a JSON object.
     */
    public static void post2(String url, Map<String, String> params, Callback callback) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        send(new Request.Builder().url(toUrl(url)).post(body).build(), callback);
    }

    public static void get(String url, Callback callback) {
        send(new Request.Builder().url(toUrl(url)).get().build(), callback);
    }

    private static void send(Request request, Callback callback) {
        // The call is asynchronous, and the callback runs on an OkHttp worker thread, not the main
        // thread.
        getClient().newCall(request).enqueue(callback);
    }
}
