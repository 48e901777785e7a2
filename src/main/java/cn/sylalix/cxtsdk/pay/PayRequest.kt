/*
 * Serializable payment request; every field is optional and nullable.
 */
package cn.sylalix.cxtsdk.pay

import java.io.Serializable

data class PayRequest(
    var content: String? = null,
    var clickUrl: String? = null,
    var payPlatform: PayPlatform? = null
) : Serializable {

}
