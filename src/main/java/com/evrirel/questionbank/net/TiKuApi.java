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
 * The tiku (question bank) API reached through RetrofitFactory2.
 */
public interface TiKuApi {

    @GET("question/upgrade")
    Observable<BaseResponse<UpgradeModel>> upgrade(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("question/local")
    Observable<BaseResponse<UpgradeModel>> upDataLocalQuestion(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("notice/list")
    Observable<BaseResponse<List<NoticeModel>>> noticeList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("notice/read")
    Observable<BaseResponse<String>> hasYiDu(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("vip/status")
    Observable<BaseResponse<List<VipPay>>> newVipStatus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("question/template")
    Observable<BaseResponse<ExaminationRulesModel>> getExamQuestion2(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("question/info")
    Observable<BaseResponse<QuestionModel>> getQuestionInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("question/tags")
    Observable<BaseResponse<List<ZxTagModel>>> getTagList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("vip/prices")
    Observable<BaseResponse<List<NewVipModel>>> getVipPriceList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("vip/pay")
    Observable<BaseResponse<VipPay>> newVipPay(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("vip/query")
    Observable<BaseResponse<VipPay>> vipQuery(@Query("timestamp") int timestamp, @Query("sign") String sign, @Query("out_trade_no") String outTradeNo, @Query("platid") int platid);

    @POST("vip/bind")
    Observable<BaseResponse<Boolean>> vipBind2(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("vip/orders")
    Observable<BaseResponse<List<OrderModel>>> orderList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("sms/send")
    Observable<BaseResponse<Object>> sendCode(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);

    @POST("sms/verify")
    Observable<BaseResponse<Object>> verifyCode(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);

    @POST("feedback")
    Observable<BaseResponse<String>> feedback(@Query("timestamp") int timestamp, @Query("sign") String sign, @Body RequestBody body);
}
