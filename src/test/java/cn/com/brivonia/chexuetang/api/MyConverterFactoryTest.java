/*
 * Tests the response converter from MyConverterFactory. When errcode is 0, a JSON envelope with
 * errcode, errmsg and result is turned into a BaseModel of the requested generic type. Any other
 * errcode throws ApiException carrying that code and the server's errmsg.
 */
package cn.com.brivonia.chexuetang.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.com.brivonia.chexuetang.base.BaseModel;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class MyConverterFactoryTest {

    @SuppressWarnings("unchecked")
    private Converter<ResponseBody, BaseModel<List<String>>> converter() {
        // The anonymous TypeToken subclass keeps the full generic type BaseModel<List<String>>.
        // The cast is unchecked because responseBodyConverter returns a wildcard converter, and no
        // Retrofit instance is passed.
        return (Converter<ResponseBody, BaseModel<List<String>>>) MyConverterFactory.create().responseBodyConverter(
                new TypeToken<BaseModel<List<String>>>() {
                }.getType(), new Annotation[0], null);
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void zeroErrcodeGivesTheTypedEnvelope() throws Exception {
        BaseModel<List<String>> model = converter().convert(body("{\"errcode\":0,\"errmsg\":\"\",\"result\":[\"C1\",\"C2\"]}"));
        // The result array is read as a list of strings.
        assertEquals(List.of("C1", "C2"), model.getResult());
    }

    @Test
    public void otherErrcodeRaisesApiExceptionWithTheServerMessage() throws Exception {
        try {
            converter().convert(body("{\"errcode\":3,\"errmsg\":\"用户已存在\",\"result\":null}"));
            // Reached only if convert returned without throwing.
            fail("no ApiException");
        } catch (ApiException e) {
            assertEquals(3, e.getErrorCode());
            assertEquals("用户已存在", e.getMessage());
        }
    }
}
