/*
 * Serialises a parameter map with Gson into an application/json UTF-8 body.
 */
package cn.com.brivonia.chexuetang.util;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON request bodies for the v3 API.
 */
public class GetRequestBodyUtil {
    /**
     * Parsed once and shared by every body built here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getBody(Map<String, ?> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
