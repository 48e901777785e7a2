/*
 * Shows the unlock offer for the product passed in through arguments and hands the purchase to
 * PayFragment.pay. The initViewModel override opens the guess-before-exam session and closes the
 * hosting activity.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.os.Bundle
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.widget.ResizableImageView
import cn.sylalix.fly.ktx.toast

class ExamPointFragment : PayFragment() {

    companion object {

        fun newInstance(product: Product?, source: String): ExamPointFragment {
            val fragment = ExamPointFragment()
            val bundle = Bundle()
            bundle.putParcelable("ex|product", product)
            bundle.putString("ex|vip_source", source)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var product: Product? = null

    override fun getLayoutId(): Int = R.layout.fly__f_exam_point

    override fun initViews() {
        super.initViews()
        // product stays null when no arguments or no parcel were given, and the click handler
        // below checks for that case.
        arguments?.let {
            product = it.getParcelable("ex|product")
        }
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<ResizableImageView>(R.id.btnUnlock).setOnClickListener {
            if (null != product) {
                pay(product!!, true, VipEntrance.GUESS_QUESTION)
            } else {
                toast("获取商品失败，请退出重试")
            }
            // Logged on every click, whether or not a product was available.
            EduLogHelper.logWithSubjectAndPage("考前押题", "立即解密")
        }
    }

    override fun initViewModel() {
        ExamActivity.launchGuessBeforeExam(context, true)
        activity?.finish()
    }
}
