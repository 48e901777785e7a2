/*
 * Single callback that PayRouter's WeChat helper invokes only when the payment response reports
 * success.
 */
package cn.sylalix.cxtsdk.pay

/**
 * 支付结果回调
 */
interface PayCallback {
    fun onSuccess()
}
