/*
 * Shows a VIP purchase guide for one product passed in through the fragment arguments. newInstance
 * packs the product and a source string into the arguments, and initViews reads the product back.
 * initData then fills the goods list, prices and buy buttons from that product. Both buy buttons
 * lead to onBuyClicked, which hands the product to the inherited pay call.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Goods
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ktx.toast

import com.bumptech.glide.Glide

import java.util.HashMap

/**
 * vip流程中的引导购买界面
 */
class VipGuideFragment : PayWithProtocolFragment() {

    companion object Factory {
        fun newInstance(product: Product, source: String): VipGuideFragment {
            return VipGuideFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ex|product", product)
                    putString("ex|vip_source", source)
                }
            }
        }
    }

    /**
     * Null until initViews reads the arguments, and stays null if they carry no product, in which
     * case onBuyClicked shows a toast instead of paying.
     */
    private var product: Product? = null

    // 按 id 缓存已查找的视图
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = R.layout.fly__f_vip_guide

    override fun initViews() {
        super.initViews()
        arguments?.let {
            product = it.getParcelable("ex|product")
        }
    }

    override fun initData() {
        super.initData()
        // When the product has items, only indices 0 to 3 pass the index check, so at most the
        // first four goods are appended to goodsContainer.
        product?.let { product ->
            //商品项
            product.itemList.forEachIndexed { index, goods ->
                if (index <= 3) {
                    (findCachedView(R.id.goodsContainer) as LinearLayout).addView(
                            createGoodsView(goods, index)
                    )
                }
            }
            //原价
            (findCachedView(R.id.originPrice) as TextView).let {
                // ORing in the strike-through flag keeps the existing paint flags. Prices are in
                // cents, so an originPriceCent of 1990 reads 原价19.9元.
                it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                it.text = "原价" + (product.originPriceCent / 100f) + "元"
            }
            // For example, 2990 cents gives ￥29.9, which is shown on both the buy button and the
            // price label.
            val price = "￥" + (product.priceCent / 100f)
            (findCachedView(R.id.btnGetVip) as TextView).let {
                it.text = "立即开通   $price".toColorful(price, "", 20)
            }
            (findCachedView(R.id.price) as TextView).let {
                it.text = price
            }
        }

        (findCachedView(R.id.btnGetVip) as TextView).setOnClickListener {
            onBuyClicked()
            EduLogHelper.logWithSubjectAndPage("VIP理论速成", "立即购买")
        }

        (findCachedView(R.id.btnGetVip1) as FrameLayout).setOnClickListener {
            onBuyClicked()
            EduLogHelper.logWithSubjectAndPage("VIP理论速成", "立即购买")
        }

    }

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java

    override fun initViewModel() {
        VipProductActivity.start(context, "首页VIP速成课程")
    }

    private fun onBuyClicked() {
        product?.let {
            // Pays with the MAIN entrance when a product was loaded; otherwise the elvis branch
            // shows a failure toast.
            pay(it, vipEntrance = VipEntrance.MAIN)
        } ?: toast("获取商品失败")
    }

    private fun createGoodsView(good: Goods, index: Int): View {
        // Inflated against goodsContainer so its layout params suit the container, but not
        // attached, because initData adds it.
        return layoutInflater.inflate(
                R.layout.fly__item_view_vip_right_not_get,
                findCachedView(R.id.goodsContainer) as LinearLayout?,
                false
        ).apply {
            Glide.with(this)
                    .asDrawable()
                    .load(good.iconUrl)
                    .into(findViewById<ImageView>(R.id.icon))
            findViewById<TextView>(R.id.title).text = good.title
            findViewById<TextView>(R.id.subTitle).text = good.subTitle
            findViewById<TextView>(R.id.description).text = good.description
            // Picks the number badge by adding index to the id of fly__ic_vip_number_0, so index 2
            // uses the resource id two above it; this depends on those drawables having
            // consecutive ids.
            findViewById<ImageView>(R.id.index).setImageResource(R.drawable.fly__ic_vip_number_0 + index)
        }
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss, or an id stored as null because findViewById found nothing, triggers a new
        // lookup from the root view; before the view exists, null is returned and nothing is
        // cached.
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops lookups from returning views of the destroyed hierarchy once
        // the view is recreated.
        clearViewCache()
    }


}
