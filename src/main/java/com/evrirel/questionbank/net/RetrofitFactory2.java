package com.evrirel.questionbank.net;

/**
 * The tiku API on RetrofitFactory's base URL. getRetrofit() builds it on first use when init()
 * has not run, and again when the base URL setting has changed.
 */
public class RetrofitFactory2 {
    public static final RetrofitFactory2 INSTANCE = new RetrofitFactory2();

    private static TiKuApi api;
    private static String baseUrl;

    private RetrofitFactory2() {
    }

    public void init() {
        RetrofitFactory.INSTANCE.init();
        baseUrl = RetrofitFactory.INSTANCE.baseUrl();
        api = RetrofitFactory.INSTANCE.getRetrofit().create(TiKuApi.class);
    }

    public static TiKuApi getRetrofit() {
        if (api == null || !RetrofitFactory.INSTANCE.baseUrl().equals(baseUrl)) {
            INSTANCE.init();
        }
        return api;
    }
}
