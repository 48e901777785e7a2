/*
 * Decides what the guess-question entry screen shows, starting when initData calls checkAuthority.
 * A logged-in user with a bound phone has authorities requested, and AuthorityCallback then either
 * forwards to GuessQuestionActivity or shows ExamPointFragment. Anyone else is forwarded at once
 * if VipManager already holds the authority. Otherwise products are requested, and the observer
 * shows the first one in ExamPointFragment. The loading dialog opened in checkAuthority is
 * dismissed by whichever of those two handlers responds.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.vip.AuthorityListener
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.BaseVMImmerseTitleActivity

class ExamPointActivity : BaseVMImmerseTitleActivity<VipViewModel>() {

    companion object {

        /**
         * A null context starts nothing; NEW_TASK lets a non-Activity context launch this screen,
         * and the source is stored under the same extra key that initListeners reads.
         */
        fun start(context: Context?, source: String) {
            if (context != null) {
                val intent = Intent(context, ExamPointActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("ex|vip_source", source)
                context.startActivity(intent)
            }
        }

    }

    private val authorityCallback = AuthorityCallback()

    private var orderOpened = false
    private var orderButton: TextView? = null
    private var product: Product? = null;

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java

    private var vipSource: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val button = TextView(this)
        button.textSize = 14f
        button.setTextColor(ContextCompat.getColor(this, R.color.fly__color_white))
        button.gravity = Gravity.CENTER
        button.setPadding(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 5.dpToPx())
        button.text = "订单"
        // Without a bound phone the user is sent to bind one first, and the orders screen opens
        // only once a phone is bound.
        button.setOnClickListener {
            if (!VipManager.isBindPhone()) {
                BindPhoneActivity.start2(this)
            } else {
                OrderActivity.start(this)
                orderOpened = true
            }
        }
        orderButton = button
        addRightView(button)
        // Registered here and removed in onDestroy; the callback is an inner class, so it holds a
        // reference to this activity while registered.
        VipManager.addAuthorityListener(authorityCallback)
    }

    override fun getTitleText(): CharSequence = ""

    override fun onDestroy() {
        super.onDestroy()
        VipManager.removeAuthorityListener(authorityCallback)
    }

    override fun initData() {
        super.initData()
        checkAuthority()
    }

    private fun checkAuthority() {
        if (VipManager.isLoggedIn() && VipManager.isBindPhone()) {
            loadingDialog.show()
            viewModel.listAuthority()
        } else {
            if (VipManager.hasAuthority(VipEntrance.GUESS_QUESTION.authority)) {
                GuessQuestionActivity.start(this)
                finish()
            } else {
                loadingDialog.show()
                viewModel.listProduct(QuestionConfig.tiku(), "main", VipEntrance.GUESS_QUESTION.page, vipSource)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // listProduct and both ExamPointFragment.newInstance calls pass vipSource, so it has to be
        // read before they run; a missing extra leaves it empty.
        vipSource = intent.getStringExtra("ex|vip_source") ?: ""
    }

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.products.observe(this, Observer { products ->
            if (!products.isNullOrEmpty()) {
                product = products[0]
                replaceFragment(ExamPointFragment.newInstance(products[0], vipSource))
            }
            loadingDialog.dismiss()
        })
    }

    private inner class AuthorityCallback : AuthorityListener {
        override fun onAuthoritiesLoaded(authorities: List<Authority>) {
            loadingDialog.dismiss()
            // On the bound-phone path only listAuthority is requested, so product can still be
            // null here, and the fragment then receives null.
            if (authorities.map { authority -> authority.authority }.contains(VipEntrance.GUESS_QUESTION.authority)) {
                GuessQuestionActivity.start(this@ExamPointActivity)
                finish()
            } else {
                replaceFragment(ExamPointFragment.newInstance(product, vipSource))
            }
        }
    }

}
