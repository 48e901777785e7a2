/*
 * Builds the headers for signed HTTP requests, plus a JSON request body. Both header methods start
 * from baseHeaders, which stamps the current time in seconds, signs the sorted parameters together
 * with that time, and adds the device id and the platform. getHeaderMap then adds the login token,
 * and getTiKuHeaderMap adds the stored licence id. The timestamp header and the timestamp inside
 * the signed text are the same string, so the two always agree.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;

import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.DeviceIdUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request headers of the v3 and tiku APIs: the time, the device and the user, and a sign over the
 * sorted parameters (md5 of md5 of "k=v&...&timestamp=t").
 */
public class GetMapParams {

    public static Map<String, String> getHeaderMap(Map<String, String> map, Context context) {
        Map<String, String> headers = baseHeaders(map, context);
        String token = SharedPreferencesDB.getInstance(context).getLoginToken();
        // A missing login token is sent as an empty header rather than left out.
        headers.put("token", token == null ? "" : token);
        return headers;
    }

    public static Map<String, String> getTiKuHeaderMap(Map<String, String> map, Context context) {
        Map<String, String> headers = baseHeaders(map, context);
        headers.put("licence-id", String.valueOf(SharedPreferencesDB.getInstance(context).getLicenceId()));
        return headers;
    }

    public static RequestBody getBody(Map<String, String> map) {
        // A null map is sent as an empty JSON object, "{}".
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map == null ? new HashMap<String, String>() : map));
    }

    private static Map<String, String> baseHeaders(Map<String, String> map, Context context) {
        // Whole seconds, not milliseconds; this one string is used in the signed text and in the
        // header.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // TreeMap sorts the keys, so the signed text does not depend on the caller's map
            // order: {b=2, a=1} gives "a=1&b=2&timestamp=T". A null value is written as the text
            // null.
            for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("timestamp=").append(timestamp);
        Map<String, String> headers = new HashMap<>();
        headers.put("timestamp", timestamp);
        // MD5 is applied twice: first to the joined text, then to its hex result.
        headers.put("sign", DateUtil.stringToMD5(DateUtil.stringToMD5(sb.toString())));
        headers.put("device-id", DeviceIdUtil.getInstance(context).getDeviceUuid());
        headers.put("platform", "android");
        return headers;
    }
}
