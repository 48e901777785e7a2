/*
 * Static helpers that build and enqueue asynchronous OkHttp requests: GET with query parameters,
 * POST and PUT with bodies from GetRequestBodyUtil, and a JSON POST. Each call builds a new client
 * with a 10 s connect and a 20 s read timeout, so calls share no connection pool. The path
 * constants are relative; get with headers, put and post prepend baseUrl(), which reads a stored
 * server address, while post1, the one-argument get and getWithAllUrl use the url exactly as
 * given. Results reach the caller's Callback on OkHttp's worker threads, not on the UI thread.
 */
package com.evrirel.questionbank.projecttwo;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OKhTTP 网络请求工具
 *
 */

public class OkHttpNetUtil {
    public static String BASE_URL =  "https://api.questionbank-app.example/";//正式地址
    public static String BAND_PHONE_PAY = "v3/order/phone"; //手机号绑定支付前
    public static String ORDER_CONFIRM = "v3/order/confirm"; //订单支付前确认
    public static String PutPayResult ="v3/order/pay"; //支付结果上传
    public static String CoursePrice="v3/course/price"; //课程价格查询
    /**
     * Fallback used by baseUrl() when no server address is stored.
     */
    public static String BASE_URL_OUTER_TEST =  "https://api.questionbank-app.example/";//正式地址
    public static String SEN_PHONE_CODE =  "v3/user/sms";
    /**
     * The base actually used: the server set under key_server_url (blankj SPUtils), as the app's
     * ApiRetrofit reads it, else BASE_URL_OUTER_TEST.
     */
    public static String baseUrl() {
        String url = com.blankj.utilcode.util.SPUtils.getInstance().getString("key_server_url", BASE_URL_OUTER_TEST);
        // Adds a trailing slash only when it is missing, so baseUrl()+"v3/..." has exactly one
        // separator; a stored value "x" becomes "x/", while "x/" stays unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
    public static String Creat_order="v3/order/create";//订单创建
    public static String Banner_Message="v3/content/ad";//banner地址
    public static String GetCourseFrame="v3/course/getCourseFrame";//课程列表
    public static String GETTAGLIST="v3/tiku/taglist";
    public static String CourseList="v3/course/getLicenceList";//获取纳证课程列表
    public static String GET_VIDEO_PSIGN="v3/video/psign";
    /**
     * Used only by post1 below.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * post 请求
     */
    public static void post1(String url, Map<String, String> map, Callback callback) {
        // The map is serialized by Gson into a JSON object, e.g. a map holding a=1 becomes
        // {"a":"1"}; the url is not prefixed with baseUrl().
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建一个请求实体对象 RequestBody
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(map));
        //创建一个请求对象 需要url RequestBody
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //发送请求获取响应
        Call call = okHttpClient.newCall(request);
        //使用enqueue方法（异步请求并添加回调）并获得请求响应接口回调回来的String类型数据。
        call.enqueue(callback);
    }
    /**
     *  OKhTTP put 网络请求
     * @param url 请求地址
     * @param head 请求头
     * @param param 请求参数
     * @param callback 回调
     */
    public static void put(String url, Map<String,String>head, Map<String, String> param, Callback callback) {
        // The url is relative and gets baseUrl() prepended. Headers.of throws if head is
        // null or a name or value holds characters not allowed in a header.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //Headers 用于把一组用于发送 HTTP 请求的键值对转换为 Headers 实例
        okhttp3.Headers headers = okhttp3.Headers.of(head);
        Request request = new Request.Builder()
                .url(baseUrl()+url)
                .headers(headers)
                .put(GetRequestBodyUtil.getBody(param))
                .build();
        client.newCall(request).enqueue(callback);
    }
    /**
     * 返回请求的callback
     *
     * @param url      网络请求地址
     * @param callback 结果通知回调
     */
    public static void get(String url, Callback callback) {
        // Plain GET with the url as given and no headers; Request.Builder.url throws
        // IllegalArgumentException if the string is not a valid http or https URL.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 返回请求的callback
     *
     * @param url      网络请求地址
     * @param map      请求参数
     * @param callback 结果通知回调
     */
    public static void get(String url, Map<String, String> head, Map<String, String> map, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // HttpUrl.parse returns null for a string it can't parse, so newBuilder() would then throw
        // NullPointerException. addQueryParameter percent-encodes keys and values, so a value "a
        // b" is sent as a%20b. A null map simply adds no parameters.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(baseUrl()+url).newBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Headers.of throws NullPointerException when head is null, so callers must pass a map,
        // even an empty one.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(httpBuilder.build())
                .headers(Headers.of(head))
                .build();
        //okHttpClient.newCall(request)返回的是Call对象,接下来就是处理request和response
        Log.i("info","url"+request.toString());
        final Call call =okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * GET请求，全路径
     *
     * @param url 包含url+参数
     * @param map 上送参数
     */
    public static void getWithAllUrl(String url, Map<String, String> head, Map<String, String> map, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Same steps as the GET above, except the url is parsed without the baseUrl() prefix; map
        // entries are appended after any query the url already carries.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        okhttp3.Request requestVideo = new okhttp3.Request.Builder()
                .url(httpBuilder.build())
                .headers(Headers.of(head))
                .build();
        //okHttpClient.newCall(request)返回的是Call对象,接下来就是处理request和response
        Log.i("info","url"+requestVideo.toString());
        final Call call =okHttpClient.newCall(requestVideo);
        call.enqueue(callback);
    }

    /**
     * post 请求
     */
    public static void post(String url, Map<String, String> head, Map<String, String> map, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Prepends baseUrl(), sends the headers from head, and builds the body from map through
        // GetRequestBodyUtil.getBody; unlike post1, the body is not built with Gson.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseUrl()+url)
                .headers(Headers.of(head))
                .post(GetRequestBodyUtil.getBody(map))
                .build();
        //okHttpClient.newCall(request)返回的是Call对象,接下来就是处理request和response
        Log.i("info","url"+request.toString());
        final Call call =okHttpClient.newCall(request);
        //使用enqueue方法（异步请求并添加回调）并获得请求响应接口回调回来的String类型数据。
        call.enqueue(callback);
    }
}
