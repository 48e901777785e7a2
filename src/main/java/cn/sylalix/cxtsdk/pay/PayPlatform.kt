/*
 * Payment channels that a PayRequest can name.
 */
package cn.sylalix.cxtsdk.pay

enum class PayPlatform {
    /**
     * 支付宝
     */
    ALI_MOBILE,

    /**
     * 微信
     */
    WEIXIN_MOBILE,

    /**
     * H5支付
     */
    WEIXIN_WAP;
}
