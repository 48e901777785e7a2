/*
 * Builds Retrofit converters around one Gson instance. Responses are parsed by a Gson TypeAdapter
 * for the endpoint's declared type, wrapped in ResponseBodyConverter. Requests are delegated to
 * the stock Gson factory.
 */
package cn.com.brivonia.chexuetang.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter whose responses go through ResponseBodyConverter, so a non-zero errcode becomes
 * an ApiException. Request bodies are written by Gson.
 */
public class MyConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static MyConverterFactory create() {
        return new MyConverterFactory(new Gson());
    }

    private MyConverterFactory(Gson gson) {
        this.gson = gson;
        // The request factory shares this Gson, so both directions use the same field naming and
        // adapters.
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For an endpoint returning Observable<BaseModel<List<SignBean>>>, Retrofit passes
        // BaseModel<List<SignBean>> here, and the adapter reads the whole envelope.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
