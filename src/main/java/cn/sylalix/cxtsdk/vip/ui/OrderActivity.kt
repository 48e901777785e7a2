/*
 * Shows the user's paid orders as a list. initData asks the VipViewModel to load paid orders, and
 * observeHttpError subscribes to viewModel.orders and passes each non-null list to the lazily
 * created OrderAdapter. initViews attaches that same adapter to the RecyclerView. Tapping a row
 * opens OrderDetailsActivity for that row's order.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Order
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ui.BaseRecyclerAdapter
import cn.sylalix.fly.ui.BaseVMTitleActivity
import cn.sylalix.fly.ui.BaseViewHolder

class OrderActivity: BaseVMTitleActivity<VipViewModel>() {

    companion object{
        fun start(context: Context?) {
            context?.run {
                val intent = Intent(this, OrderActivity::class.java)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK. From an Activity, the screen opens in the caller's task.
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.listPaidOrder()
    }

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java

    override fun observeHttpError() {
        super.observeHttpError()
        // The activity is the lifecycle owner, so updates arrive only while it is active. A null
        // list leaves the adapter's current rows unchanged.
        viewModel.orders.observe(this, Observer {
            it?.run {
                orderAdapter.setData(this)
            }
        })
    }

    override fun getContentLayoutId(): Int = R.layout.fly__a_order

    private val orderAdapter by lazy {
        OrderAdapter()
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = orderAdapter
    }

    override fun getTitleText(): CharSequence = "我的订单"

    inner class OrderAdapter: BaseRecyclerAdapter<Order>(){
        override fun createItemView(parent: ViewGroup, viewType: Int): View = inflateLayout(R.layout.fly__item_view_vip_order, parent);

        override fun bindItem(holder: BaseViewHolder, position: Int, b: Order) {
            holder.setText2(R.id.payStatus, "支付成功");
            holder.setText2(R.id.title, b.productTitle);
            holder.setText2(R.id.paidValid, "有效期为${b.duration}天");
            // payCent is in cents and is divided by 100f to give yuan, for example 1990 becomes
            // 19.9.
            holder.setText2(R.id.price, "实付￥${b.payCent / 100f}元");
            // The listener is set again on every bind, so a recycled row opens the order currently
            // bound to it.
            holder.getView<View>(R.id.root).setOnClickListener {
                OrderDetailsActivity.start(this@OrderActivity, b);
            };
        }
    }
}
