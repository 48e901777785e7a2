package com.evrirel.questionbank.net;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The question bank's shared OkHttp client, with a response cache in the app's cache folder
 * once init() has run.
 */
public class OkHttpFactory {
    public static final OkHttpFactory INSTANCE = new OkHttpFactory();

    private OkHttpClient client;

    private OkHttpFactory() {
    }

    public void init(Context context) {
        client = builder().cache(new Cache(new File(context.getCacheDir(), "tiku_http"), 10L * 1024 * 1024)).build();
    }

    public OkHttpClient get() {
        if (client == null) {
            client = builder().build();
        }
        return client;
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }
}
