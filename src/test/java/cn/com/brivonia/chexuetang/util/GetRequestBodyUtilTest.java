/*
 * Checks that GetRequestBodyUtil turns a string map into a JSON request body. The body is written
 * into an okio Buffer and parsed back.
 */
package cn.com.brivonia.chexuetang.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class GetRequestBodyUtilTest {

    @Test
    public void bodyIsTheMapAsJson() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", "13800138000");
        map.put("type", "1");
        RequestBody body = GetRequestBodyUtil.getBody(map);
        Buffer buffer = new Buffer();
        // Writing into a Buffer yields the bytes the body would send. Parsing them makes the field
        // checks independent of key order.
        body.writeTo(buffer);
        JSONObject json = new JSONObject(buffer.readUtf8());

        // The media type must read exactly as UTF-8 JSON in this form.
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        assertEquals("13800138000", json.getString("loginname"));
        assertEquals("1", json.getString("type"));
    }
}
