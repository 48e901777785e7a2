/*
 * Turns a string map into a form-encoded body in the map's iteration order; a null map gives an
 * empty form, and a null value is sent as an empty field.
 */
package com.evrirel.questionbank.projecttwo;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A form body of the parameters.
 */
public class GetRequestBodyUtil {
    public static RequestBody getBody(Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }
}
