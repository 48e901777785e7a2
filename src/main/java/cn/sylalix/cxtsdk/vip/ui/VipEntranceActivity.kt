/*
 * Hosts one VIP entrance screen: it reads the chosen VipEntrance and flags from the launch intent,
 * sets a matching title, and shows either the owned-VIP fragment or the purchase guide, depending
 * on whether the session holds that entrance's authority. The session's authority listener re-runs
 * this choice whenever authorities change, and initData either asks the view model for authorities
 * or applies the choice at once. A text view in the title bar doubles as state: its text, set by
 * showEntranceFragment, decides where EntranceClickListener navigates.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.vip.AuthorityListener
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.start
import cn.sylalix.fly.ui.BaseVMTitleActivity

class VipEntranceActivity : BaseVMTitleActivity<VipViewModel>() {

    /**
     * Assigned only in initListeners from the "ex|vip_entrance" extra; reading it before then, or
     * when the extra is absent, throws UninitializedPropertyAccessException.
     */
    private lateinit var vipEntrance:VipEntrance

    private var rightActionView:TextView?=null

    /**
     * Ignores the list it receives and rebuilds title and fragment from the session's current
     * authorities.
     */
    private val vipChangeListener: AuthorityListener = object : AuthorityListener{
        override fun onAuthorityChanged(authorities: MutableList<Authority>) {
            applyEntranceTitle()
        }

    }

    private fun applyEntranceTitle(){
        // Entrances other than these three leave the title empty and show no fragment.
        when(vipEntrance){
            VipEntrance.SPEED_UP->{
                setTitleText("速成500题")
                showEntranceFragment()
            }
            VipEntrance.ADVERT->{
                setTitleText("去除广告")
                showEntranceFragment()
            }
            VipEntrance.SKILL->{
                setTitleText("答题技巧")
                showEntranceFragment()
            }
            else -> {}
        }
    }

    /**
     * Missing extras fall back to false or an empty source string.
     */
    private fun showEntranceFragment() {
        //根据当前入口判断是否已经充钱，如果充了，显示充钱的样式，没充显示购买页面
        if(VipManager.session.hasAuthority(vipEntrance.authority)){
            replaceFragment(VipSingleFragment.newInstance(vipEntrance,intent.getBooleanExtra("ex|is_credit",false),intent.getBooleanExtra("ex|is_exam",false)))
            rightActionView?.text="我的VIP"
        }else{
            replaceFragment(VipGuideSingleFragment.newInstance(vipEntrance,intent.getStringExtra("ex|vip_source")?:""))
            rightActionView?.text="订单"
        }
    }

    override fun getViewModelClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }

    /**
     * A logged-in, bound user gets the title and fragment only when the authority listener fires;
     * anyone else gets them immediately from the current session.
     */
    override fun initData() {
        super.initData()
        if(VipManager.session.isLogin()&&VipManager.session.isBound()){
            viewModel.listAuthority()
        }else{
            applyEntranceTitle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VipManager.session.removeAuthorityListener(vipChangeListener)
    }

    /**
     * The extras are not re-read here, so vipEntrance keeps its first value; only the login check
     * is applied, not the bound check.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(VipManager.session.isLogin()){
            viewModel.listAuthority()
        }
    }

    companion object VipEntranceLauncher{
        fun start(
            context: Context?,vipEntrance: VipEntrance?, vipSource: String?, isCredit: Boolean = false,isExam:Boolean = false
        ) {
            // These keys must match the ones read in initListeners and showEntranceFragment.
            context?.start<VipEntranceActivity>(
                "ex|vip_entrance" to vipEntrance,
                "ex|vip_source" to vipSource,
                "ex|is_credit" to isCredit,
                "ex|is_exam" to isExam
            )
        }
    }

    override fun initListeners() {
        super.initListeners()
        // A non-VipEntrance serializable under this key makes the cast throw ClassCastException.
        this.intent.getSerializableExtra("ex|vip_entrance")?.let {
            vipEntrance = it as VipEntrance
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Paired with the removal in onDestroy, so the session stops calling into this activity
        // once it is destroyed.
        VipManager.session.addAuthorityListener(vipChangeListener)
        rightActionView = TextView(this).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(this@VipEntranceActivity, R.color.fly__color_primary))
            gravity = Gravity.CENTER
            5.dpToPx().let {
                setPadding(it,it,it,it)
            }
            // Stays in place until showEntranceFragment overwrites it with one of its two values.
            text = "订单"
            setOnClickListener(EntranceClickListener(this,this@VipEntranceActivity))
        }
        addRightView(rightActionView!!)
    }

    override fun getTitleText(): CharSequence = ""

}

/**
 * Routes by the entrance view's current text: "我的VIP" opens VipProductActivity; any other text
 * opens phone binding if the session is unbound, and orders otherwise.
 */
private class EntranceClickListener(private val view: TextView,private val activity: VipEntranceActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.text=="我的VIP")VipProductActivity.start(view.context, "")
        else if(!VipManager.session.isBound()){
            BindPhoneActivity.start2(activity)
        }
        else OrderActivity.start(activity)
    }
}
