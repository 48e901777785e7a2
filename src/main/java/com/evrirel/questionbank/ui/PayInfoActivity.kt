/*
 * Order screen for buying a VIP package for one driving-test subject, or for subjects one and four
 * together. It reads the content type and subject from the launching Intent, then shows a banner
 * and title chosen by type. It requests prices through getNewPrice with itself as the callback,
 * and onPriceGetSuccess fills the price labels. The click handlers and the callback share
 * pay_subject and pay_vip_price, and both are passed to the payment dialog and the exit dialog.
 * initViews reads the pay_subject value that initData sets, so initData must run first.
 */
package com.evrirel.questionbank.ui

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrirel.questionbank.R
import com.evrirel.questionbank.db.SharedPreferencesDB
import com.evrirel.questionbank.model.NewVipModel
import com.evrirel.questionbank.utils.GetPayTypeSubject

class PayInfoActivity : BasePayActivity(), BasePayActivity.VipPriceCallBack {
    /**
     * Prices stay 0.0 until onPriceGetSuccess sets them, so any label or payment shown before
     * prices arrive uses 0.0.
     */
    var one_price = 0.0
    var all_price = 0.0
    var four_price = 0.0
    /**
     * Amount of the currently selected option, passed to newPayDialog and showNotBuyVipDialog.
     */
    var pay_vip_price = 0.0
    /**
     * Pay code for the selected option: 1 is subject one, 2 is subject four and 3 is both, per the
     * comment above the option handlers.
     */
    var pay_subject = 1
    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type", 1)
        subjectType = intent.getIntExtra("subjectType", 1)
        // Converts the subject to a pay code. The branches below treat 1 as subject one and any
        // other value as subject four.
        pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType)
    }

    override fun initViews() {
        /**
         * 状态栏使用深色图标
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = decorView.systemUiVisibility
            // The OR keeps the flags already set on the decor view and adds only the dark-icon
            // flag.
            decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setContentView(R.layout.activity_pay_info)
        super.initViews()
        // Type values other than 2 to 6 leave the image and title as the layout defines them.
        when (type) {
            4 -> {
                (findViewById<View>(R.id.image1) as ImageView).setImageResource(R.mipmap.vip_ad_img)
                findViewById<TextView>(R.id.title_text).text = "去除广告"
            }
            3 -> {
                (findViewById<View>(R.id.image1) as ImageView).setImageResource(R.mipmap.vip_dati_img)
                findViewById<TextView>(R.id.title_text).text = "答题技巧"
            }
            2 -> {
                (findViewById<View>(R.id.image1) as ImageView).setImageResource(R.mipmap.vip_500_img)
                findViewById<TextView>(R.id.title_text).text = "速成500题"
            }
            6 -> {
                (findViewById<View>(R.id.image1) as ImageView).setImageResource(R.mipmap.xinshoushanglu)
                findViewById<TextView>(R.id.title_text).text = "新手上路"
            }
            5 -> {
                (findViewById<View>(R.id.image1) as ImageView).setImageResource(R.mipmap.xingui_kaodian)
                findViewById<TextView>(R.id.title_text).text = "新规考点"
            }
        }
        expandViewTouchDelegate(findViewById<View>(R.id.back_btn) as Button, 30, 30, 30, 30)
        findViewById<TextView>(R.id.text).text = "订单"
        // The combined option appears only for subject one. Its row is hidden when the VIP for the
        // other subject, looked up through getOtherSubjectId, is already recorded.
        if (pay_subject == 1) {
            findViewById<View>(R.id.ll_select_vip).visibility = View.VISIBLE
            if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(GetPayTypeSubject.getOtherSubjectId(subjectType))) {
                findViewById<View>(R.id.rl_vip_all).visibility = View.GONE
            } else {
                findViewById<View>(R.id.rl_vip_all).visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.ll_select_vip).visibility = View.GONE
        }
        // The price labels are written in onPriceGetSuccess, which branches on pay_subject.
        getNewPrice(pay_subject, this)
    }

    override fun initActions() {
        findViewById<TextView>(R.id.tv_privacy1).setOnClickListener { _: View? -> WebActivity.startSelf(this@PayInfoActivity, "隐私协议", "file:////android_asset/privacy_policy1.html") }
        findViewById<TextView>(R.id.user_agreement_text1).setOnClickListener { _: View? -> WebActivity.startSelf(this@PayInfoActivity, "用户协议", "file:////android_asset/user_agreement.html") }
        findViewById<View>(R.id.back_btn).setOnClickListener { _: View? ->
            val config = SharedPreferencesDB.getInstance(applicationContext)
            // Back closes the screen only if this subject's VIP is already recorded. Otherwise it
            // shows the not-bought dialog with the current price and pay code.
            if (config.getNewIsExamVip(subjectType)) {
                finish()
            } else {
                showNotBuyVipDialog(pay_vip_price, pay_subject)
            }
        }
        findViewById<View>(R.id.bind_phone_text).setOnClickListener { v: View? -> gotoVivoBindPhone() }
        findViewById<View>(R.id.text).setOnClickListener { v: View? ->
            val config = SharedPreferencesDB.getInstance(applicationContext)
            // The order list needs either login flag to be set; without one, the user is sent to
            // bind a phone.
            if (!config.getLogin() && !config.getCxtLogin()) {
                gotoVivoBindPhone()
                return@setOnClickListener
            }
            val intent = Intent(mContext, OrderListAct::class.java)
            intent.putExtra("subjectType", subjectType)
            startActivity(intent)
        }
        findViewById<View>(R.id.pay_box).setOnClickListener { v: View? ->
            val config = SharedPreferencesDB.getInstance(applicationContext)
            // Paying needs a login plus a non-empty phone or id-card value. If either check fails,
            // the user goes to the bind flow and no payment dialog opens.
            if (!config.getLogin() && !config.getCxtLogin()) {
                gotoVivoBindPhone()
                return@setOnClickListener
            } else {
                if (TextUtils.isEmpty(config.getPhone()) && TextUtils.isEmpty(config.getCxtidCard())) {
                    gotoVivoBindPhone()
                    return@setOnClickListener
                }
            }
            // Uses whichever option was last selected, or the default single-subject price set by
            // onPriceGetSuccess.
            newPayDialog(false, pay_vip_price, pay_subject)
        }

        //科目一 1   科一科四 3   科目四 2
        findViewById<RelativeLayout>(R.id.rl_vip_one).setOnClickListener { v ->
            findViewById<RelativeLayout>(R.id.rl_vip_one).setBackgroundResource(R.drawable.vip_select_bg_1)
            findViewById<ImageView>(R.id.iv_vip_one_status).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_vip_one).setTextColor(resources.getColor(R.color.color_white))
            findViewById<RelativeLayout>(R.id.rl_vip_all)
                .setBackgroundResource(R.drawable.vip_no_select_1)
            findViewById<ImageView>(R.id.iv_vip_all_status).visibility = View.GONE
            findViewById<TextView>(R.id.tv_vip_all)
                .setTextColor(resources.getColor(R.color.dialog_org_tv))
            // Recomputes the code from subjectType, which undoes the value 3 that the combined
            // option may have set.
            pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType)
            if (pay_subject == 1) {
                //科目一
                pay_vip_price = one_price
                findViewById<TextView>(R.id.price_text).text =
                    "¥${one_price} 开通科一卓效学"
                findViewById<TextView>(R.id.tv_vip_one).text = "科目一卓效学${one_price}元"
            } else {
                //科目四
                pay_vip_price = four_price
                findViewById<TextView>(R.id.price_text).text =
                    "¥${four_price} 开通科四卓效学"
                findViewById<TextView>(R.id.tv_vip_one).text = "科目四卓效学${four_price}元"
            }
        }

        findViewById<RelativeLayout>(R.id.rl_vip_all).setOnClickListener { v ->
            findViewById<RelativeLayout>(R.id.rl_vip_all).setBackgroundResource(R.drawable.vip_select_bg_1)
            findViewById<ImageView>(R.id.iv_vip_all_status).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_vip_all).setTextColor(resources.getColor(R.color.color_white))
            findViewById<RelativeLayout>(R.id.rl_vip_one)
                .setBackgroundResource(R.drawable.vip_no_select_1)
            findViewById<ImageView>(R.id.iv_vip_one_status).visibility = View.GONE
            findViewById<TextView>(R.id.tv_vip_one)
                .setTextColor(resources.getColor(R.color.dialog_org_tv))
            findViewById<TextView>(R.id.price_text).text =
                "¥${all_price} 开通科一科四卓效学"
            pay_vip_price = all_price
            // Marks the combined package so that payment and the exit dialog receive code 3.
            pay_subject = 3
        }
    }

    /**
     * Same check as the back button, so the system back gesture cannot skip the not-bought dialog.
     */
    override fun onBackPressed() {
        val config = SharedPreferencesDB.getInstance(applicationContext)
        if (config.getNewIsExamVip(subjectType)) {
            super.onBackPressed()
        } else {
            showNotBuyVipDialog(pay_vip_price, pay_subject)
        }
    }

    /**
     * When list is null the prices keep their previous values, 0.0 at first, but the labels below
     * are still written. For example, entries with vip_type 1 at 48.0 and vip_type 3 at 88.0 with
     * pay_subject 1 give "科目一卓效学48.0元" and a pay_vip_price of 48.0.
     */
    override fun onPriceGetSuccess(list: List<NewVipModel>?) {
        if (list != null) {
            for (model in list) {
                // The vip_type values match the pay codes: 1 is subject one, 3 is both and 2 is
                // subject four. Entries with other types are ignored.
                if (model.vip_type == 1) {
                    //科目一
                    one_price = model.price
                }
                if (model.vip_type == 3) {
                    //全部
                    all_price = model.price
                    findViewById<TextView>(R.id.tv_vip_all).text =
                        "科一科四卓效学${model.price}元"
                }
                if (model.vip_type == 2) {
                    //科目四
                    four_price = model.price
                }
            }
        }
        // A pay_subject of 1 shows the subject-one price. Any other value, including 3, shows and
        // selects the subject-four price.
        if (pay_subject == 1) {
            //科目一
            findViewById<TextView>(R.id.tv_vip_one).text =
                "科目一卓效学${one_price}元"
            findViewById<TextView>(R.id.price_text).text =
                "¥${one_price} 开通科一卓效学"
            pay_vip_price = one_price
        } else {
            //科目四
            pay_vip_price = four_price
            findViewById<TextView>(R.id.tv_vip_one).text =
                "科目四卓效学${four_price}元"
            findViewById<TextView>(R.id.price_text).text =
                "¥${four_price} 开通科四卓效学"
        }
    }
}
