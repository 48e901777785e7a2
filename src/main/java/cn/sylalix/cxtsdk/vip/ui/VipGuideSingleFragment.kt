/*
 * Shows a single-page VIP guide whose header image, product request and purchase logging depend on
 * a VipEntrance passed in the arguments. initViews reads the entrance and source, and initParams
 * shows the loading dialog and asks the view model for products. The observer registered in
 * observeHttpError dismisses the dialog and binds the first product returned. bindProduct fills
 * the benefit count, price and goods row and wires the buy button to the inherited pay call.
 * initViewModel either loads the user's authority or, when the user is not logged in, opens
 * VipEntranceActivity.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Goods
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.setTopDrawable
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ktx.toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.util.HashMap

/**
 * 单页面的引导页
 */
class VipGuideSingleFragment : PayWithProtocolFragment() {

    companion object Factory {
        fun newInstance(entrance: VipEntrance, source: String): VipGuideSingleFragment {
            return VipGuideSingleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ex|vip_entrance", entrance)
                    putString("ex|vip_source", source)
                }
            }
        }
    }

    // 按 id 缓存已查找的视图
    private var viewCache: HashMap<Int, View?>? = null

    // 前一个界面入口页面
    private var entrance: VipEntrance = VipEntrance.SKILL
    /**
     * Empty until initViews reads the arguments, and getString's default keeps it empty when the
     * key is missing.
     */
    private var source: String = ""

    override fun initParams() {
        super.initParams()
        loadingDialog.show()
        // Uses entrance and source as initViews read them from the arguments.
        viewModel.listProduct(QuestionConfig.tiku(), "main", entrance.page, source)
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            // The non-null cast needs the arguments to carry an entrance, as newInstance always
            // stores one; if that key is missing, the cast throws.
            entrance = it.getSerializable("ex|vip_entrance") as VipEntrance
            source = it.getString("ex|vip_source", "")
        }
    }

    override fun initData() {
        super.initData()
        // Only these three entrances get their own header image; any other keeps the image the
        // layout defines.
        when (entrance) {
            VipEntrance.ADVERT -> {
                (findCachedView(R.id.headerImage) as ImageView)
                        .setImageResource(R.drawable.fly__vip_header_noad_not_get)
            }
            VipEntrance.SKILL -> {
                (findCachedView(R.id.headerImage) as ImageView)
                        .setImageResource(R.drawable.fly__vip_header_skill_not_get)
            }
            VipEntrance.SPEED_UP -> {
                (findCachedView(R.id.headerImage) as ImageView)
                        .setImageResource(R.drawable.fly__vip_header_speed_up_not_get)
            }
            else -> {

            }
        }
    }

    override fun observeHttpError() {
        super.observeHttpError()
        // The fragment is the lifecycle owner. Every emission dismisses the dialog, and a null
        // list changes nothing else. An empty list shows a toast; otherwise only the first product
        // is bound.
        viewModel.products.observe(this, Observer {
            loadingDialog.dismiss()
            it?.let { products ->
                if (products.isNotEmpty()) {
                    bindProduct(products[0])
                } else {
                    toast("获取商品失败")
                }
            }
        })
    }

    override fun initViewModel() {
        // Logged-in users load their authority through the view model; others are sent to
        // VipEntranceActivity with this entrance and an empty source.
        if (VipManager.isLoggedIn()) {
            loadingDialog.show()
            viewModel.listAuthority()
        } else {
            VipEntranceActivity.start(context, entrance, "")
        }
    }

    override fun getLayoutId(): Int = R.layout.fly__f_vip_guide_single

    private fun bindProduct(product: Product?) {
        product?.let {
            (findCachedView(R.id.rightIntro) as TextView).run {
                // Counts the product's goods, so a product with 3 items reads 限时附赠3大权益.
                text = "限时附赠${product.itemList.size}大权益"
            }

            // priceCent is in cents, so 1990 becomes 19.9 and is shown as ¥ 19.9, with the ¥ sign
            // passed to toColorful.
            val price = (product.priceCent / 100f)
            (findCachedView(R.id.price) as TextView).run {
                text = "¥ $price".toColorful("¥", "", 15)
            }
            // Each item in the product gets its own view appended to goodsContainer.
            for (good in product.itemList) {
                (findCachedView(R.id.goodsContainer) as LinearLayout).addView(
                        createGoodsView(good)
                )
            }

            (findCachedView(R.id.price) as TextView).let {
                it.text = "¥ $price".toColorful("¥", "", 15)
            }

            (findCachedView(R.id.btnGetVip1) as FrameLayout).setOnClickListener {
                // Pays with this fragment's entrance, then logs an event chosen by that entrance;
                // any other entrance logs nothing.
                pay(product, false, entrance)
                when (entrance) {
                    VipEntrance.SPEED_UP -> {
                        EduLogHelper.logWithSubject("底部速成500题-立即购买")
                    }
                    VipEntrance.ADVERT -> {
                        EduLogHelper.logWithSubject("底部做题免广告-立即购买")
                    }
                    VipEntrance.SKILL -> {
                        EduLogHelper.logWithSubject("底部答题技巧-立即购买")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun createGoodsView(good: Goods): View {
        return TextView(context).apply {
            textSize = 14f
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.fly__text_color_333333))
            // The title shows at once, and the icon arrives later through TopDrawableTarget, which
            // places it above the text with 12dp of padding.
            val target = TopDrawableTarget(this)
            Glide.with(this)
                    .asDrawable()
                    .load(good.iconUrl)
                    .into(target)
            text = good.title
            compoundDrawablePadding = 12.dpToPx()
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // A weight of 1 with wrap_content gives every goods item an equal share of the
                // container's spare space.
                weight = 1f
            }
        }

    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss, or a stored null, triggers a new lookup from the root view, and null is returned
        // without caching while no view exists.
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

    class TopDrawableTarget(private val view: TextView) : SimpleTarget<Drawable>() {
        /**
         * Glide calls this once the icon has loaded, and the drawable is then set as the text
         * view's top compound drawable.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.setTopDrawable(resource)
        }

    }
}
