/*
 * Declares the question bank calls as RxJava Observables of BaseResponse, which
 * RxUtils.wrapRestCall unwraps. Most calls take a header map and either a query map (GET) or a raw
 * RequestBody (POST), so callers build the headers, parameters and body themselves. The other
 * four, vipQuery, sendCode, verifyCode and feedback, pass timestamp and sign as query parameters
 * and send no header map.
 */
package com.evrirel.questionbank.net;

import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.NewVipModel;
import com.evrirel.questionbank.model.NoticeModel;
import com.evrirel.questionbank.model.OrderModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.UpgradeModel;
import com.evrirel.questionbank.model.VipPay;
import com.evrirel.questionbank.model.ZxTagModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The tiku (question bank) API reached through RetrofitFactory2: each call on tiku/ and its method's name.
 */
public interface TiKuApi {

    /**
     * upgrade and upDataLocalQuestion share UpgradeModel as the data type and differ only in path.
     */
    @GET("tiku/upgrade")
    Observable<BaseResponse<UpgradeModel>> upgrade(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/upDataLocalQuestion")
    Observable<BaseResponse<UpgradeModel>> upDataLocalQuestion(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/noticeList")
    Observable<BaseResponse<List<NoticeModel>>> noticeList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The body is sent as given, since no converter runs on a RequestBody, so its media type is
     * whatever the caller sets.
     */
    @POST("tiku/hasYiDu")
    Observable<BaseResponse<String>> hasYiDu(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Returns a list of VipPay records, while newVipPay and vipQuery each return a single VipPay.
     */
    @GET("tiku/newVipStatus")
    Observable<BaseResponse<List<VipPay>>> newVipStatus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/getExamQuestion2")
    Observable<BaseResponse<ExaminationRulesModel>> getExamQuestion2(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/getQuestionInfo")
    Observable<BaseResponse<QuestionModel>> getQuestionInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/getTagList")
    Observable<BaseResponse<List<ZxTagModel>>> getTagList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("tiku/getVipPriceList")
    Observable<BaseResponse<List<NewVipModel>>> getVipPriceList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("tiku/newVipPay")
    Observable<BaseResponse<VipPay>> newVipPay(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("tiku/vipQuery")
    Observable<BaseResponse<VipPay>> vipQuery(@Query("timestamp") int timestamp, @Query("sign") String sign, @Query("out_trade_no") String outTradeNo, @Query("platid") int platid);

    @POST("tiku/vipBind2")
    Observable<BaseResponse<Boolean>> vipBind2(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("tiku/orderList")
    Observable<BaseResponse<List<OrderModel>>> orderList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The data is typed Object, so Gson parses it into generic maps, lists or primitives rather
     * than a model class.
     */
    @POST("tiku/sendCode")
    Observable<BaseResponse<Object>> sendCode(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);

    @POST("tiku/verifyCode")
    Observable<BaseResponse<Object>> verifyCode(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);

    /**
     * Uses the same signed-query shape as sendCode, with the feedback content in the body; its
     * data is a String.
     */
    @POST("tiku/feedback")
    Observable<BaseResponse<String>> feedback(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);
}
