/*
 * Loads the VIP product list through VipViewModel and shows a fragment for the first product
 * returned. requestProducts shows the loading dialog and asks for the list, passing the current
 * vipSource. It runs from initData, from onNewIntent, and from onResume after a trip to phone
 * binding. The products observer and onHttpError both dismiss the dialog again. The fragment
 * depends on the product's payStatus: a product that still needs paying gets VipGuideFragment, and
 * any other gets VipFragment.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseVMTitleActivity

class VipProductActivity : BaseVMTitleActivity<VipViewModel>() {

    /**
     * Read from the launching intent in initListeners, and empty when the extra is missing; it
     * goes with every product request and to VipGuideFragment.
     */
    private var vipSource = ""

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    override fun initViews(state: Bundle?) {
        super.initViews(state)
        addRightView(
            TextView(this).apply {
                textSize = 14f
                setTextColor(ContextCompat.getColor(this@VipProductActivity, R.color.fly__color_primary))
                gravity = Gravity.CENTER
                setPadding(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 5.dpToPx())
                text = "订单"
                setOnClickListener {
                    // A user who is not logged in goes to phone binding instead of the order list,
                    // and the flag makes the product list reload on return.
                    if (!VipManager.isLogin()) {
                        BindPhoneActivity.start2(this@VipProductActivity)
                        refreshOnResume = true
                        return@setOnClickListener
                    }
                    OrderActivity.start(this@VipProductActivity)
                }
            }
        )
    }

    // Reload the products once the user comes back from binding a phone
    private var refreshOnResume = false

    override fun onResume() {
        super.onResume()
        // The flag is cleared after one reload, so later resumes do not fetch the list again.
        if (refreshOnResume) {
            requestProducts()
            refreshOnResume = false
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        requestProducts()
    }

    override fun onHttpError(error: HttpError) {
        super.onHttpError(error)
        toast(error.message)
        // The dialog shown by requestProducts is closed here when the request fails.
        loadingDialog.dismiss()
    }

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.products.observe(this, Observer { list ->
            if (!list.isNullOrEmpty()) showProductFragment(list[0])
            loadingDialog.dismiss()
        })
    }

    private fun requestProducts() {
        loadingDialog.show()
        viewModel.listProduct(QuestionConfig.tiku(), "main", VipEntrance.MAIN.page, vipSource)
    }

    private fun showProductFragment(product: Product) {
        // Only the exact status "NEED_PAY" opens the guide fragment with vipSource; any other
        // status, null included, opens VipFragment.
        if (product.payStatus == "NEED_PAY") {
            replaceFragment(VipGuideFragment.newInstance(product,vipSource))
        } else {
            replaceFragment(VipFragment.newInstance(product))
        }
    }

    override fun getTitleText(): CharSequence {
        return "VIP理论速成"
    }

    override fun initListeners() {
        super.initListeners()
        vipSource = intent.getStringExtra("ex|vip_source") ?: ""
    }

    override fun initData() {
        super.initData()
        requestProducts()
    }

    companion object {
        fun start(context: Context?, vipSource: String?) {
            if (context == null) return
            val intent = Intent(context, VipProductActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a
            // null context returns without starting anything.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("ex|vip_source", vipSource)
            context.startActivity(intent)
        }
    }

}
