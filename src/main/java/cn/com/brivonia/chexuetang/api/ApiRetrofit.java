/*
 * Builds one shared Retrofit client and hands out its generated ApiServer through
 * getInstance().getApiService(). The base URL comes from a value stored with SPUtils, defaults to
 * the official address, and is read when the client is constructed. Each request first passes
 * through an interceptor that adds device, version and timestamp headers. It then passes through
 * one that times the call and logs the request and response, and the converter factory finally
 * turns the response into a model.
 */
package cn.com.brivonia.chexuetang.api;

import cn.com.brivonia.chexuetang.util.LogUtil;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit管理类
 */

public class ApiRetrofit {

    /**
     * 官方地址
     */
    public static  final  String BASE_URL_OFFICIAL= "https://api.lessons.example/";

    /**
     * 外网测试地址
     */
    public static  final  String BASE_URL_OUTER_TEST= "https://pre-api.lessons.example:1443/";

    /**
     * 外网测试地址2
     */
    public static  final  String BASE_URL_OUTER_TEST_2= "https://db.lessons-two.example/";

    /**
     * 内网测试地址
     */
    public static  final  String BASE_URL_INNER_TEST= "http://192.168.220.142:89/";


    /**
     * mock地址
     */
    public static  final  String BASE_URL_MOCK= "https://admin.lessons.example/";


    private static final String KEY_SERVER_URL = "key_server_url";
    //当前访问地址
    public static String BASE_SERVER_URL = SPUtils.getInstance().getString(KEY_SERVER_URL, BASE_URL_OFFICIAL);

    /**
     * 切换BASE_URL
     * @param baseUrl
     */
    public static void setServerUrl(String baseUrl){

        SPUtils.getInstance().put(KEY_SERVER_URL,baseUrl);

        // Reading the value back keeps the field equal to what was stored. An ApiRetrofit that
        // already exists keeps the base URL it was built with, so the new address applies only to
        // a client constructed afterwards.
        BASE_SERVER_URL = SPUtils.getInstance().getString(KEY_SERVER_URL, BASE_URL_OFFICIAL);
    }


    private String TAG = "ApiRetrofit";
    private static volatile ApiRetrofit  apiRetrofit;
    private ApiServer apiServer;
    private Retrofit retrofit;
    private OkHttpClient client;

    /**
     * 拦截器
     */
    private Interceptor  mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .addHeader("deviceos", "android")//1.设备系统
                    .addHeader("deviceid", "ceshishebeihao")//2.设备唯一标识
                    .addHeader("Accept","application/prs.cxt.v3+json")//版本号
                    .addHeader("timestamp",""+System.currentTimeMillis()/1000)//时间戳
                    .build();
            return chain.proceed(request);
        }
    };

    private Interceptor mInterceptor2 = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            // mInterceptor is registered first, so the request that arrives here already carries
            // its headers. t2 - t1 spans the rest of the chain, including the network exchange.
            Response response = chain.proceed(chain.request());

            long t2 = System.currentTimeMillis();
            long dValue = t2-t1;
            MediaType mediaType = response.body().contentType();
            // string() reads the whole body and closes it, so the body can be consumed only once.
            // The response is rebuilt below with a fresh body that has the same content and media
            // type, so the converter can still read it.
            String content = response.body().string();
            LogUtil.log("----------Request Start----------------");
            LogUtil.log("|url="+request.url().toString());
            LogUtil.log("|Headers="+request.headers().toString());

            Buffer requestBuffer = new Buffer();
            RequestBody requestBody = request.body();
            // A GET has no body, in which case the logged body is an empty string.
            if (requestBody != null) {
                requestBody.writeTo(requestBuffer);
            }
            LogUtil.log("|body= "+requestBuffer.readUtf8());
            LogUtil.log("| Response:"+content);
            LogUtil.log("----------Request End:" + dValue + "毫秒----------");
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    };

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
               try {
                   // Each log line is URL-decoded as UTF-8 so that percent-encoded parameters read
                   // as text. A decoding failure is only printed.
                   LogUtil.log(URLDecoder.decode(message,"utf-8"));
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               }
        }
    });

    /**
     * 构造函数初始化
     */
    public ApiRetrofit(){
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        client = new OkHttpClient.Builder()
                .addInterceptor(mInterceptor)
                .addInterceptor(mInterceptor2)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_SERVER_URL)
                .addConverterFactory(MyConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        apiServer = retrofit.create(ApiServer.class);
    }

    public static ApiRetrofit getInstance(){
        if(apiRetrofit == null){
            // The field is volatile, so a thread that sees it non-null also sees a fully built
            // instance. The second check stops two threads that both passed the first check from
            // each creating a client.
            synchronized(Object.class){
                if  (apiRetrofit == null) {
                    apiRetrofit = new ApiRetrofit();
                }
            }
        }
        return apiRetrofit;
    }

    /**
     * 获取ApiServer
     * @return
     */
    public ApiServer getApiService(){
        return apiServer;
    }

}
