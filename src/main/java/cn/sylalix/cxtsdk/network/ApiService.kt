/*
 * Declares the Retrofit endpoints the SDK calls on its server: sending and binding a phone code,
 * listing and checking authorities, listing products, creating WeChat or Alipay orders, polling
 * order status, binding VIP orders, reporting a pay-button click, sending feedback and looking up
 * the question-bank version. Each method is a suspend function, so it must be called from a
 * coroutine, and each result comes wrapped in ApiResponse. POST calls marked FormUrlEncoded send
 * their @Field values as a form body, while GET calls put their @Query values in the URL. The
 * paths are relative and resolve against the base URL of the Retrofit instance that implements
 * this interface.
 */
package cn.sylalix.cxtsdk.network

import cn.sylalix.cxtsdk.bean.api.AuthUser
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.bean.api.AuthorityPack
import cn.sylalix.cxtsdk.bean.api.OrderStatus
import cn.sylalix.cxtsdk.bean.api.PayBean
import cn.sylalix.cxtsdk.bean.api.ProductPack
import cn.sylalix.cxtsdk.bean.api.TiKuVersion
import cn.sylalix.cxtsdk.bean.api.VipOrderPack
import cn.sylalix.fly.http.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * SDK的服务端接口
 */
interface ApiService {

    @FormUrlEncoded
    @POST("fly/sendCode")
    suspend fun sendCode(@Field("phone") phone: String): ApiResponse<Boolean>

    /**
     * Posts the phone together with the received code as two form fields, and the result is an
     * AuthUser.
     */
    @FormUrlEncoded
    @POST("fly/bind")
    suspend fun bind(@Field("phone") phone: String, @Field("code") code: String): ApiResponse<AuthUser>

    @GET("fly/listAuthority")
    suspend fun listAuthority(): ApiResponse<AuthorityPack>

    @GET("fly/checkAuthority")
    suspend fun checkAuthority(@Query("authority") authority: String): ApiResponse<Authority>

    /**
     * All four values are strings sent as query parameters; page and source are also sent by
     * wxPay, aliPay and clickPayButton.
     */
    @GET("fly/listProduct")
    suspend fun listProduct(
        @Query("tiku") tiku: String,
        @Query("type") type: String,
        @Query("page") page: String,
        @Query("source") source: String
    ): ApiResponse<ProductPack>

    /**
     * productIdentities is a single form field, so several products must already be joined into
     * one string by the caller.
     */
    @FormUrlEncoded
    @POST("fly/wxPay")
    suspend fun wxPay(
        @Field("productIdentities") productIdentities: String,
        @Field("page") page: String,
        @Field("source") source: String,
        @Field("tiku") tiku: String
    ): ApiResponse<PayBean>

    @FormUrlEncoded
    @POST("fly/aliPay")
    suspend fun aliPay(
        @Field("productIdentities") productIdentities: String,
        @Field("page") page: String,
        @Field("source") source: String,
        @Field("tiku") tiku: String
    ): ApiResponse<PayBean>

    @GET("fly/checkOrderStatus")
    suspend fun checkOrderStatus(@Query("orderNo") orderNo: String): ApiResponse<OrderStatus>

    /**
     * orderNos is one form field, so more than one order number has to be packed into a single
     * string before the call.
     */
    @FormUrlEncoded
    @POST("fly/bindVip")
    suspend fun bindVip(@Field("orderNos") orderNos: String): ApiResponse<Boolean>

    @GET("fly/listPayOrder")
    suspend fun listPayOrder(): ApiResponse<VipOrderPack>

    @FormUrlEncoded
    @POST("fly/clickPayButton")
    suspend fun clickPayButton(@Field("page") page: String, @Field("source") source: String): ApiResponse<Boolean>

    @FormUrlEncoded
    @POST("fly/feedback")
    suspend fun feedback(@Field("content") content: String, @Field("contact") contact: String): ApiResponse<Boolean>

    /**
     * Here tiku is an Int, while listProduct and the pay calls take it as a String.
     */
    @GET("fly/getTikuVersion")
    suspend fun getTikuVersion(@Query("tiku") tiku: Int, @Query("userTikuVersion") userTikuVersion: Int): ApiResponse<TiKuVersion>
}
