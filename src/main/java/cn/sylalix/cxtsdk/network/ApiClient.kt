/*
 * Holds one lazily built Retrofit ApiService and the shared OkHttpClient, which adds a ut header
 * from SpStorage. The base address is read from the host's preference file, and every baseUrl()
 * call rereads it. The Retrofit service fixes the address on first use.
 */
package cn.sylalix.cxtsdk.network

import cn.sylalix.fly.http.storage.SpStorage
import cn.sylalix.fly.AppContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit客户端：服务地址取宿主的设置 key_server_url，请求头 ut 带上用户标识
 */
class ApiClient private constructor() {

    /**
     * The base URL is captured once here, so a later change to the setting does not reach this
     * service, while Http and DownloadManager pick it up.
     */
    private val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun apiService(): ApiService = service

    companion object {
        private const val KEY_SERVER_URL = "key_server_url"
        private const val SP_UTILS_FILE = "spUtils"
        private const val DEFAULT_URL = "https://api.lessons.example/"

        val instance: ApiClient by lazy { ApiClient() }

        @JvmStatic
        fun getApiService(): ApiService = instance.apiService()

        val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val ut = SpStorage.get("ut")
                    // ut is read on every request; a missing or empty value sends the request
                    // without the header.
                    val request = if (ut.isNullOrEmpty()) chain.request()
                    else chain.request().newBuilder().header("ut", ut).build()
                    chain.proceed(request)
                }
                .build()
        }

        /**
         * 服务地址(以/结尾)。宿主用blankj SPUtils写入，这里直接读它的文件"spUtils"：
         * 下载和开关请求在工作线程里，SPUtils在工作线程里第一次初始化会失败。
         */
        fun baseUrl(): String = (AppContext.getSharedPreferences(SP_UTILS_FILE).getString(KEY_SERVER_URL, null)
            ?: DEFAULT_URL).let {
            if (it.endsWith("/")) it else "$it/"
        }
    }
}
