/*
 * Shows purchasable credit products and starts payment for the one the user picks. initParams
 * shows the loading dialog and asks the view model for the "credit" product list. The result comes
 * back through viewModel.products, observed in observeHttpError, which hides the dialog and either
 * renders the list or toasts a failure. With one product the buy button pays for it directly. With
 * more, two tabs switch the rendered product, and the button pays for whichever tab is checked.
 */
package cn.sylalix.cxtsdk.vip.ui.credit

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.ui.PayFragment
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ktx.click
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ktx.toast

import com.bumptech.glide.Glide

class CreditGuideFragment : PayFragment() {
    /**
     * Copied from the "ex|vip_source" argument in initViews and passed with the product request;
     * stays empty when the argument is missing.
     */
    private var vipSource = ""

    companion object {}

    override fun getLayoutId() = R.layout.fly__f_credit_guide

    override fun initParams() {
        super.initParams()
        loadingDialog.show()
        // The result is not returned here; it arrives asynchronously on viewModel.products.
        viewModel.listProduct(QuestionConfig.tiku(), "credit", VipEntrance.CREDIT.page, vipSource)
    }

    override fun initViews() {
        super.initViews()

        arguments?.let {
            vipSource = it.getString("ex|vip_source", "")
        }
    }

    override fun observeHttpError() {
        super.observeHttpError()

        // Each emission closes the loading dialog first. A null list is ignored without a message,
        // and an empty list shows the failure toast.
        viewModel.products.observe(this) {
            loadingDialog.dismiss()
            it?.let {
                if (it.isNotEmpty()) {
                    renderProductList(it)
                } else {
                    toast("获取商品失败")
                }
            }
        }
    }

    /**
     * super is not called. It toasts the binding-success text and starts CreditEntranceActivity
     * with an empty string.
     */
    override fun initViewModel() {
        toast("恭喜，绑定成功")
        CreditEntranceActivity.launcher.start(context, "")
    }

    private fun renderProductList(list: List<Product>) {
        if (list.isNotEmpty()) {
            // A single product is rendered at once and the tabs stay hidden.
            if (list.size == 1) {
                renderProductInfo(list[0])

                requireView().findViewById<FrameLayout>(R.id.btnGet).click {
                    pay(list[0], false, VipEntrance.CREDIT)
                }
            } else {
                // With two or more products only list[0] and list[1] can be reached; any later
                // entries are never shown or paid for.
                requireView().findViewById<CheckedTextView>(R.id.tabLeft).visibility = View.VISIBLE
                requireView().findViewById<CheckedTextView>(R.id.tabRight).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.tabLeftCheck).visibility = View.VISIBLE

                requireView().findViewById<CheckedTextView>(R.id.tabLeft).click {
                    requireView().findViewById<CheckedTextView>(R.id.tabLeft).isChecked = true
                    requireView().findViewById<CheckedTextView>(R.id.tabRight).isChecked = false

                    requireView().findViewById<ImageView>(R.id.tabLeftCheck).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.tabRightCheck).visibility = View.INVISIBLE

                    renderProductInfo(list[0])
                }
                requireView().findViewById<CheckedTextView>(R.id.tabRight).click {
                    requireView().findViewById<CheckedTextView>(R.id.tabLeft).isChecked = false
                    requireView().findViewById<CheckedTextView>(R.id.tabRight).isChecked = true

                    requireView().findViewById<ImageView>(R.id.tabRightCheck).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.tabLeftCheck).visibility = View.INVISIBLE

                    renderProductInfo(list[1])
                }

                requireView().findViewById<FrameLayout>(R.id.btnGet).click {
                    // The tab's checked state decides the purchase: if tabLeft is checked, list[0]
                    // is paid, otherwise list[1].
                    pay(if (requireView().findViewById<CheckedTextView>(R.id.tabLeft).isChecked) list[0] else list[1], false, VipEntrance.CREDIT)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderProductInfo(p: Product) {
        requireView().findViewById<LinearLayout>(R.id.goodsContainer).apply {
            // Clearing first keeps goods from stacking up when the user switches tabs and this
            // runs again.
            removeAllViews()
            p.itemList.forEachIndexed { i, goods ->
                val v = layoutInflater.inflate(R.layout.fly__item_view_vip_right_not_get, requireView().findViewById<LinearLayout>(R.id.goodsContainer), false)

                Glide.with(v).asDrawable().load(goods.iconUrl).into(v.findViewById<ImageView>(R.id.icon))
                v.findViewById<TextView>(R.id.title).text = goods.title
                v.findViewById<TextView>(R.id.subTitle).text = goods.subTitle
                v.findViewById<TextView>(R.id.description).text = goods.description
                // number icons are consecutive drawable ids starting at fly__ic_vip_number_0
                v.findViewById<ImageView>(R.id.index).setImageResource(R.drawable.fly__ic_vip_number_0 + i)

                addView(v)
            }
        }
        // Both tabs get the title of the product being rendered.
        requireView().findViewById<CheckedTextView>(R.id.tabLeft).text = p.title
        requireView().findViewById<CheckedTextView>(R.id.tabRight).text = p.title
        requireView().findViewById<TextView>(R.id.service).text = p.description

        // Float division turns cents into units, e.g. priceCent 1990 gives "￥19.9" and 2000 gives
        // "￥20.0".
        val price = "￥" + p.priceCent / 100f
        requireView().findViewById<TextView>(R.id.price).text = price

        // With originPriceCent 2990 this builds "￥19.9  原价29.9". The price prefix, the colour
        // string and 24 are then passed to toColorful.
        val priceOld = price + "  原价" + p.originPriceCent / 100f
        requireView().findViewById<TextView>(R.id.originPrice).text = priceOld.toColorful(price, "#FF2801", 24)
    }

    /**
     * Only delegates to the superclass. No views are kept in fields, because every lookup goes
     * through requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
