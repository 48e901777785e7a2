/*
 * Converts a response body into the requested type only when its errcode field is 0; any other
 * code ends the call with an ApiException carrying that code and the message. The body is read
 * once as text, checked through BaseModel, and then parsed again from that text by the adapter for
 * the target type.
 */
package cn.com.brivonia.chexuetang.api;

import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGson = new Gson();
    private final TypeAdapter<T> adapter;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    ResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value是请求的整体Json
        String json =  value.string();
        // 将Json转换成model对象
        BaseModel model = mGson.fromJson(json, BaseModel.class);
        int code = model.getErrcode();

        // For example, errcode 0 goes on to parsing, while errcode 401 throws ApiException(401,
        // errmsg) after the body is closed.
        if (code != 0) {
            value.close();
            LogUtil.log("-----此处错误码拦截------>" + model.getErrmsg());
            throw new ApiException(code, model.getErrmsg());
        } else {
            //执行 Gson从返回的字符流中读取数据 操作
                  MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
         // string() above has already consumed the stream, so the text is turned back into bytes
         // using the charset from the content type, or UTF-8 if none is given.
         ByteArrayInputStream inputStream= new ByteArrayInputStream(json.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }
    }
}
