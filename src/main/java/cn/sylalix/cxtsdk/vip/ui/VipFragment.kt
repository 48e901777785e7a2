/*
 * Shows one purchased VIP product: a header line with its pay date and duration, followed by one
 * row for each of its goods. The product arrives as a Parcelable argument set by the factory and
 * is read in onCreate, before onViewCreated builds the rows. Each row loads its icon
 * asynchronously through Glide into a custom target and sends clicks to a listener that maps the
 * goods' clickUrl to a practice or exam screen.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Goods
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.widget.DrawableCenterTextView
import cn.sylalix.fly.util.DateFormatter
import cn.sylalix.fly.ktx.toBold
import cn.sylalix.fly.ui.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class VipFragment:BaseFragment() {

    /**
     * Null when the argument is missing, and then onViewCreated builds nothing.
     */
    private var product: Product? = null

    companion object VipFragmentFactory{
        /**
         * The key must match the one read in onCreate.
         */
        fun  newInstance(product: Product) = VipFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ex|product",product)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fly__f_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        product = arguments?.getParcelable("ex|product")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        product?.also {p->
            val maxData = DateFormatter.format(p.payTime)+"（有效期${p.duration}天）"
            requireView().findViewById<DrawableCenterTextView>(R.id.vipInfo).apply {
                text = "VIP生效日期：$maxData".toBold(maxData,"#FF906B26", 14)
            }
            for (goods in p.itemList) {
                val v = createGoodsView(goods)
                requireView().findViewById<LinearLayout>(R.id.goodsContainer).addView(v)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createGoodsView(goods: Goods): View {
        // The container is passed only so the row gets its layout params; attachToRoot is false
        // because onViewCreated adds the row itself.
        val view = layoutInflater.inflate(R.layout.fly__item_view_vip_right_get,requireView().findViewById(R.id.goodsContainer),false)
        // The target writes into this row's own icon view once Glide delivers the drawable.
        GoodsIconTarget(view).apply {
            Glide.with(view).asDrawable().load(goods.iconUrl).into(this)
        }
        view.findViewById<TextView>(R.id.title).text = goods.title
        view.findViewById<TextView>(R.id.description).text = goods.subTitle
        // Only the button is disabled; the whole row still gets the click listener below.
        if(goods.clickUrl.isEmpty())view.findViewById<TextView>(R.id.btnAction).isEnabled = false
        view.findViewById<TextView>(R.id.btnAction).text = goods.clickName
        view.setOnClickListener(FragmentGoodsClickListener(view, goods))
        return view
    }

    /**
     * Looks the icon up on each delivery instead of holding the ImageView.
     */
    class GoodsIconTarget(private val view:View):SimpleTarget<Drawable>(){
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.findViewById<ImageView>(R.id.icon).setImageDrawable(resource)
        }

    }

}

private class FragmentGoodsClickListener(private val itemView:View,private val goods:Goods):View.OnClickListener{
    override fun onClick(v: View?) {
        // A clickUrl that matches none of these routes, including an empty one, makes the click do
        // nothing.
        when(goods.clickUrl){
            "route_practice_skill"-> PracticeRoomActivity.start(itemView.context, PracticeType.ORDER)
            "route_quick_practice"-> PracticeRoomActivity.start(itemView.context, PracticeType.Q_500)
            "route_forecast_exam"-> ExamActivity.launchGuessBeforeExam(itemView.context, true)
        }
    }

}
