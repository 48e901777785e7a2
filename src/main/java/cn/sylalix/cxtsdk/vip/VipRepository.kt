/*
 * Wraps the VIP, payment, order and feedback endpoints of ApiClient's service behind suspend
 * functions. Each method fetches the service from ApiClient.instance at call time and holds no
 * state of its own, so calls can be made in any order. Which inherited helper wraps a call sets
 * what the caller gets back: apiCall returns the full ApiResponse, apiCallData returns the payload
 * type directly, and apiCallBoolean returns a Boolean.
 */
package cn.sylalix.cxtsdk.vip

import cn.sylalix.cxtsdk.network.ApiClient
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.bean.api.AuthorityPack
import cn.sylalix.cxtsdk.bean.api.OrderStatus
import cn.sylalix.cxtsdk.bean.api.PayBean
import cn.sylalix.cxtsdk.bean.api.ProductPack
import cn.sylalix.cxtsdk.bean.api.TiKuVersion
import cn.sylalix.cxtsdk.bean.api.VipOrderPack
import cn.sylalix.fly.http.ApiResponse
import cn.sylalix.fly.http.BaseRepository

class VipRepository : BaseRepository() {


    /**
     * 获取权限列表
     *
     */
    suspend fun listAuthority(): ApiResponse<AuthorityPack> {
        // Uses apiCall rather than apiCallData, so the caller receives the ApiResponse wrapper and
        // must unpack AuthorityPack itself.
        return apiCall {
            ApiClient.instance.apiService().listAuthority()
        }
    }


    /**
     * tiku  题库id
     * type  文本类型
     * page  来源页面信息
     * source 来源于何处
     */
    suspend fun listProduct(
        tiku: String,
        type: String,
        page: String,
        source: String
    ): ProductPack {
        // Arguments are passed positionally in the order tiku, type, page, source, matching the
        // service method's parameter order.
        return apiCallData {
            ApiClient.instance.apiService().listProduct(tiku, type, page, source)
        }
    }

    /**
     * 微信支付
     */
    suspend fun wxPay(
        productIdentities: String,
        page: String,
        source: String,
        tiku: String
    ): PayBean {
        // Here tiku comes last, unlike in listProduct, and it is forwarded in that same last
        // position.
        return apiCallData {
            ApiClient.instance.apiService().wxPay(productIdentities, page, source, tiku)
        }
    }

    /**
     * 阿里支付
     */
    suspend fun aliPay(
        productIdentities: String,
        page: String,
        source: String,
        tiku: String
    ): PayBean {
        // Takes the same arguments in the same order as wxPay and also yields a PayBean; only the
        // service endpoint differs.
        return apiCallData {
            ApiClient.instance.apiService().aliPay(productIdentities, page, source, tiku)
        }
    }

    /**
     *检测是否有权限
     */
    suspend fun checkAuthority(authority: String): ApiResponse<Authority> {
        return apiCall {
            ApiClient.instance.apiService().checkAuthority(authority)
        }
    }

    /**
     * 查询订单状态
     */
    suspend fun checkOrderStatus(orderNo: String): OrderStatus {
        // The orderNo is passed through unchanged; the OrderStatus payload is returned unwrapped.
        return apiCallData {
            ApiClient.instance.apiService().checkOrderStatus(orderNo)
        }
    }

    /**
     * 绑定订单号
     */
    suspend fun bindVip(orderNos: String): Boolean {
        // The whole orderNos string goes to the service as a single argument; the result comes
        // back only as a Boolean from apiCallBoolean.
        return apiCallBoolean {
            ApiClient.instance.apiService().bindVip(orderNos)
        }
    }

    /**
     * 获取订单列表
     */
    suspend fun listPayOrder(): VipOrderPack {
        return apiCallData {
            ApiClient.instance.apiService().listPayOrder()
        }
    }

    /**
     * 点击支付按钮
     *
     */
    suspend fun clickPayButton(page: String, source: String): Boolean {
        return apiCallBoolean {
            ApiClient.instance.apiService().clickPayButton(page, source)
        }
    }


    /**
     * 反馈
     *
     */
    suspend fun feedback(content: String, contact: String): Boolean {
        return apiCallBoolean {
            ApiClient.instance.apiService().feedback(content, contact)
        }
    }

    /**
     * 获取题库版本
     */

    suspend fun getTikuVersion(tiku: Int, userTikuVersion: Int): TiKuVersion {
        // Here the tiku is an Int, while the other methods take it as a String.
        return apiCallData {
            ApiClient.instance.apiService().getTikuVersion(tiku, userTikuVersion)
        }
    }
}
