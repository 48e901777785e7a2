/*
 * Keeps one Retrofit instance built on the configured base URL, with the shared OkHttp client,
 * Gson conversion and RxJava2 call adapters. getRetrofit builds it on first use, and init rebuilds
 * it from the current setting.
 */
package com.evrirel.questionbank.net;

import com.blankj.utilcode.util.SPUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the base URL of the setting key_server_url (blankj SPUtils), the same setting the
 * app's ApiRetrofit reads.
 */
public class RetrofitFactory {
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();
    public static final String KEY_SERVER_URL = "key_server_url";
    public static final String DEFAULT_URL = "https://api.question-bank.example/";

    private Retrofit retrofit;

    private RetrofitFactory() {
    }

    public String baseUrl() {
        String url = SPUtils.getInstance().getString(KEY_SERVER_URL, DEFAULT_URL);
        // Appends a trailing slash when it is missing, since Retrofit rejects base URLs without
        // one; for example, a stored value ending in api becomes api/.
        return url.endsWith("/") ? url : url + "/";
    }

    public void init() {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(OkHttpFactory.INSTANCE.get())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            init();
        }
        return retrofit;
    }
}
