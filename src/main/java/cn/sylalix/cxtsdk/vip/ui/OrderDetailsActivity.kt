/*
 * Shows the details of a single order carried in the launching intent. start stores the Order as a
 * Parcelable extra under "extra|order", and onCreate reads it back under the same key and fills
 * the text views. With no order in the intent, the views keep their layout defaults.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Order
import cn.sylalix.fly.util.DateFormatter
import cn.sylalix.fly.ui.BaseTitleActivity
import android.widget.TextView

class OrderDetailsActivity: BaseTitleActivity() {

    companion object{
        fun start(context: Context?, order: Order?) {
            context?.run {
                val intent = Intent(this, OrderDetailsActivity::class.java)
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A null order is not stored, so the screen still opens but its fields are not
                // filled.
                if (order != null) {
                    intent.putExtra("extra|order", order as Parcelable)
                }
                startActivity(intent);
            }
        }
    }

    override fun getTitleText(): CharSequence = "订单详情"
    override fun getContentLayoutId(): Int = R.layout.fly__a_order_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.run {
            // This key must match the one used in start, or the lookup returns null and nothing is
            // filled.
            getParcelableExtra<Order>("extra|order")?.run {
                findViewById<TextView>(R.id.goodsName).text = productTitle
                findViewById<TextView>(R.id.paidDate).text = DateFormatter.formatDate(createTime)
                findViewById<TextView>(R.id.orderNumber).text = orderNo
                // Converts cents to yuan, for example payCent 500 shows "5.0元".
                findViewById<TextView>(R.id.price).text = "${payCent/100f}元"
                findViewById<TextView>(R.id.paidValid).text = "${duration}天"
            }
        }
    }
}
