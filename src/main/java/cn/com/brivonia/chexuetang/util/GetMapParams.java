package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters and the signed headers of the app's API calls.
 */
public class GetMapParams {

    /**
     * A new, empty parameter map for the caller to fill.
     */
    public static <V> Map<String, V> getMap() {
        return new HashMap<>();
    }

    /**
     * Headers of a v3 call: the user's token (empty for a guest), the time in seconds and a sign
     * over the request's parameters plus that time.
     */
    public static Map<String, String> getHeaderMap(Map<String, ?> params, Context context) {
        Map<String, String> header = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        UserModel userModel = UserModel.getUserModel(context);
        String token = userModel.getToken();
        header.put("token", token == null ? "" : token);
        header.put("timestamp", timestamp);
        Map<String, String> signParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                signParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        signParams.put("timestamp", timestamp);
        header.put("sign", getSNString(signParams));
        return header;
    }

    /**
     * MD5 of the parameters sorted by key and joined as k1=v1&k2=v2.
     */
    public static String getSNString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return MD5Util.getMd5Value(builder.toString());
    }
}
