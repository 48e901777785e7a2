/*
 * Shows the VIP purchase screen for one subject. It decides which plan cards are visible, loads
 * prices through the base class, lets the user pick a card, and passes the chosen price and plan
 * code to the base class's payment dialog. initData reads the subject from the intent. initViews
 * sets card visibility and canBuyAllVip, then calls getNewPrice with this activity as the
 * callback, and onPriceGetSuccess fills the price fields and picks the starting card. The three
 * card listeners and clickVipAll write pay_subject and pay_vip_price, which the pay button, back
 * button and back key read when pressed, and a successful BandVipEvent closes the screen.
 */
package com.evrirel.questionbank.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evrirel.questionbank.R
import com.evrirel.questionbank.db.SharedPreferencesDB
import com.evrirel.questionbank.event.BandVipEvent
import com.evrirel.questionbank.model.BannerModel
import com.evrirel.questionbank.model.NewVipModel
import com.evrirel.questionbank.utils.GetPayTypeSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements VipPriceCallBack so that getNewPrice, called at the end of initViews, can report
 * prices back through onPriceGetSuccess.
 */
class PayInfoVipActivity : BasePayActivity(), BasePayActivity.VipPriceCallBack {
    /**
     * Current and original price for each card, filled by onPriceGetSuccess: one_* from vip_type
     * 1, four_* from vip_type 2, all_* from vip_type 3 and svip_* from vip_type 4. They stay 0.0
     * until a matching entry arrives, and an original price of 0.0 hides the struck-through old
     * price line.
     */
    var one_price = 0.0
    var one_old_price = 0.0
    var four_price = 0.0
    var four_old_price = 0.0
    var all_price = 0.0
    var all_old_price = 0.0
    var svip_price = 0.0
    var svip_old_price = 0.0
    /**
     * Plan code passed to getNewPrice, newPayDialog and showNotBuyVipDialog. It starts as the
     * subject's code from getSubjectPayType and becomes 3 after the ll_vip_all_bg card is tapped
     * and 4 after clickVipAll. Tapping the ll_vip_bg_one card recomputes it from subjectType.
     */
    var pay_subject = 1
    /**
     * Price of the selected card. Every selection path and onPriceGetSuccess set it together with
     * pay_subject, so the two always describe the same card.
     */
    var pay_vip_price = 0.0
    /**
     * True only when the subject code is 1, the other subject has no exam VIP, isTiKuVideoVip(223)
     * is false and the licence id is 2. onPriceGetSuccess reads it to decide whether to preselect
     * the ll_vip_four_bg card.
     */
    var canBuyAllVip = false

    override fun initData() {
        super.initData()
        // Defaults to subject 1 when the intent carries no extra.
        subjectType = intent.getIntExtra("subjectType", 1)
        isClassHour = intent.getBooleanExtra("isClassHour", false)
        // initViews branches on pay_subject, so this has to run before it; otherwise pay_subject
        // keeps its default of 1.
        pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType)
    }

    override fun initViews() {
        //浅色状态栏，状态栏图标显示为深色(android>=23生效)
        if (Build.VERSION.SDK_INT >= 23) {
            // OR-ing the flag into the current value keeps any system UI flags already set on the
            // decor view.
            val option = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        super.initViews()
        // Registered here and unregistered in onDestroy, so onMessageEvent receives BandVipEvent
        // for as long as the screen exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_pay_info_vip)
        expandViewTouchDelegate(findViewById<Button>(R.id.back_btn), 30, 30, 30, 30)
        // Licence id 2 gets the vip_top_img_1 header and a visible ll_vip_four_bg card, and any
        // other id hides that card. When pay_subject is 1, the branch below sets this card's
        // visibility again.
        if (SharedPreferencesDB.getInstance(mContext).getLicenceId() != 2) {
            findViewById<ImageView>(R.id.image_view).setImageResource(R.mipmap.vip_top_img_2)
            findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.image_view).setImageResource(R.mipmap.vip_top_img_1)
            findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.VISIBLE
            // Compares epoch seconds. Before this bound tv_js_money gets the fixed text, and after
            // it the layout's own text remains.
            if (System.currentTimeMillis() / 1000 < 1690473600) {
                findViewById<TextView>(R.id.tv_js_money).setText("比分开买省299元")
            }
        }
        // Cases for code 1: if the other subject already has exam VIP, both the all and four cards
        // are hidden. Otherwise, video VIP 223 or a licence other than 2 hides only the four card,
        // and the remaining case shows both and allows preselection. Any other code hides the
        // whole ll_select_vip_top row.
        if (pay_subject == 1) {
            findViewById<LinearLayout>(R.id.ll_select_vip_top).visibility = View.VISIBLE
            if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(
                    GetPayTypeSubject.getOtherSubjectId(
                        subjectType
                    )
                )
            ) {
                findViewById<LinearLayout>(R.id.ll_vip_all_bg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.GONE
                canBuyAllVip = false
            } else {
                if (SharedPreferencesDB.getInstance(mContext).isTiKuVideoVip(223)) {
                    //如果购买过精讲视频，则不能购买四科联报
                    findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.GONE
                    canBuyAllVip = false
                } else if (SharedPreferencesDB.getInstance(mContext).getLicenceId() != 2) {
                    canBuyAllVip = false
                    findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.GONE
                } else {
                    canBuyAllVip = true
                    findViewById<LinearLayout>(R.id.ll_vip_four_bg).visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll_vip_all_bg).visibility = View.VISIBLE
            }
        } else {
            canBuyAllVip = false
            findViewById<LinearLayout>(R.id.ll_select_vip_top).visibility = View.GONE
        }
        // Requested last, after canBuyAllVip is settled, because onPriceGetSuccess reads that flag
        // when it chooses the starting card.
        getNewPrice(pay_subject, this)
    }

    override fun initActions() {
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            WebActivity.startSelf(this, "隐私协议", "file:////android_asset/privacy_policy1.html")
        }
        findViewById<TextView>(R.id.user_agreement_text).setOnClickListener {
            WebActivity.startSelf(this, "用户协议", "file:////android_asset/user_agreement.html")
        }
        // Follows the same rule as onBackPressed. The screen closes only when getNewIsExamVip is
        // true for this subject; otherwise showNotBuyVipDialog gets the currently selected price
        // and plan code.
        findViewById<Button>(R.id.back_btn).setOnClickListener {
            if (SharedPreferencesDB.getInstance(applicationContext)
                    .getNewIsExamVip(subjectType)
            ) {
                finish()
            } else {
                showNotBuyVipDialog(pay_vip_price, pay_subject)
            }
        }
        findViewById<FrameLayout>(R.id.bind_phone_box).setOnClickListener {
            gotoVivoBindPhone()
        }
        findViewById<TextView>(R.id.order_text).setOnClickListener {
            // Viewing orders needs either login flag. With neither, the user gets the same bind
            // action as bind_phone_box; otherwise OrderListAct opens for this subject.
            if (!SharedPreferencesDB.getInstance(applicationContext).login && !SharedPreferencesDB.getInstance(
                    applicationContext
                ).getCxtLogin()
            ) gotoVivoBindPhone() else {
                val intent = Intent(mContext, OrderListAct::class.java)
                intent.putExtra("subjectType", subjectType)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.pay_box).setOnClickListener {
            val instance = SharedPreferencesDB.getInstance(applicationContext)
            // Payment needs a login (either flag) and also a non-empty phone or cxtidCard. Failing
            // either check runs the bind action, and only when both pass does newPayDialog get the
            // price and plan code selected at the moment of the tap.
            if (!instance.login && !instance.getCxtLogin()) gotoVivoBindPhone() else {
                if (TextUtils.isEmpty(instance.phone) && TextUtils.isEmpty(instance.cxtidCard)
                ) gotoVivoBindPhone() else {
                    newPayDialog(false, pay_vip_price, pay_subject)
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_vip_bg_one).setOnClickListener {
            // Marks the single-subject card as selected and resets the all and four cards to the
            // unselected background and colours.
            findViewById<LinearLayout>(R.id.ll_vip_bg_one).setBackgroundResource(R.mipmap.vip_selected)
            findViewById<LinearLayout>(R.id.ll_vip_all_bg).setBackgroundResource(R.mipmap.vip_no_select)
            findViewById<LinearLayout>(R.id.ll_vip_four_bg).setBackgroundResource(R.mipmap.vip_no_select)
            findViewById<TextView>(R.id.tv_vip_name_one).setTextColor(resources.getColor(R.color.color_white))
            findViewById<TextView>(R.id.tv_vip_one_1).setTextColor(
                resources.getColor(
                    R.color.vip_price_color_1
                )
            )
            findViewById<TextView>(R.id.tv_vip_one_3).setTextColor(
                resources.getColor(
                    R.color.vip_price_color_1
                )
            )
            findViewById<TextView>(R.id.tv_vip_one_2).setTextColor(
                resources.getColor(
                    R.color.color_white
                )
            )
            findViewById<TextView>(R.id.tv_vip_name_all).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_1).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_2).setTextColor(
                resources.getColor(
                    R.color.color_red
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_3).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_name_four).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_1).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_2).setTextColor(
                resources.getColor(
                    R.color.color_red
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_3).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            // pay_subject is recomputed rather than fixed at 1, so a subject whose code is not 1
            // shows four_price here. Example: code 1 with one_price 98.0 writes "98.0" to
            // vip_price and tv_vip_one_2 and sets pay_vip_price to 98.0.
            pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType)
            if (pay_subject == 1) {
                findViewById<TextView>(R.id.vip_price).setText(one_price.toString() + "")
                findViewById<TextView>(R.id.tv_vip_one_2).setText(one_price.toString() + "")
                if (one_old_price != 0.0) {
                    findViewById<TextView>(R.id.tv_old_price).setText("原价：" + one_old_price)
                    findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
                } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
                pay_vip_price = one_price
            } else {
                findViewById<TextView>(R.id.vip_price).setText(four_price.toString() + "")
                findViewById<TextView>(R.id.tv_vip_one_2).setText(four_price.toString() + "")
                if (four_old_price != 0.0) {
                    findViewById<TextView>(R.id.tv_old_price).setText("原价：" + four_old_price)
                    findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
                } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
                pay_vip_price = four_price
            }
            // Restores the standard header images and hides iv_vip_shengyu, undoing what
            // clickVipAll shows for licence 2.
            findViewById<ImageView>(R.id.iv_vip_shengyu).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_vip_top_bg).setImageResource(R.mipmap.vip_top_bg_1)
            findViewById<ImageView>(R.id.iv_vip_name).setImageResource(R.mipmap.vip_top_name)
            findViewById<LinearLayout>(R.id.ll_one_image_bg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_all_image_bg).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_vip_all_bg).setOnClickListener {
            // Marks the all card as selected. Its price text tv_vip_all_2 was already written in
            // onPriceGetSuccess, so only vip_price changes here.
            findViewById<LinearLayout>(R.id.ll_vip_bg_one).setBackgroundResource(R.mipmap.vip_no_select)
            findViewById<LinearLayout>(R.id.ll_vip_all_bg).setBackgroundResource(R.mipmap.vip_selected)
            findViewById<LinearLayout>(R.id.ll_vip_four_bg).setBackgroundResource(R.mipmap.vip_no_select)
            findViewById<TextView>(R.id.tv_vip_name_one).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_one_1).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_one_3).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_one_2).setTextColor(
                resources.getColor(
                    R.color.color_red
                )
            )
            findViewById<TextView>(R.id.tv_vip_name_all).setTextColor(
                resources.getColor(
                    R.color.color_white
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_1).setTextColor(
                resources.getColor(
                    R.color.vip_price_color_1
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_2).setTextColor(
                resources.getColor(
                    R.color.color_white
                )
            )
            findViewById<TextView>(R.id.tv_vip_all_3).setTextColor(
                resources.getColor(
                    R.color.vip_price_color_1
                )
            )
            findViewById<TextView>(R.id.tv_vip_name_four).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_1).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_2).setTextColor(
                resources.getColor(
                    R.color.color_red
                )
            )
            findViewById<TextView>(R.id.tv_vip_four_3).setTextColor(
                resources.getColor(
                    R.color.dialog_org_tv
                )
            )
            findViewById<TextView>(R.id.vip_price).setText(all_price.toString() + "")
            if (all_old_price != 0.0) {
                findViewById<TextView>(R.id.tv_old_price).setText("原价：" + all_old_price)
                findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
            } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
            pay_vip_price = all_price
            // The plan code becomes 3 whatever the subject is.
            pay_subject = 3
            findViewById<ImageView>(R.id.iv_vip_shengyu).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_vip_top_bg).setImageResource(R.mipmap.vip_top_bg_1)
            findViewById<ImageView>(R.id.iv_vip_name).setImageResource(R.mipmap.vip_top_name)
            findViewById<LinearLayout>(R.id.ll_one_image_bg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_all_image_bg).visibility = View.GONE
        }
        // Shares clickVipAll with onPriceGetSuccess, so a tap and the automatic preselection
        // produce the same state.
        findViewById<LinearLayout>(R.id.ll_vip_four_bg).setOnClickListener { clickVipAll() }
    }

    private fun clickVipAll() {
        // Marks the four card as selected, switches the price to svip_price and sets plan code 4.
        findViewById<LinearLayout>(R.id.ll_vip_bg_one).setBackgroundResource(R.mipmap.vip_no_select)
        findViewById<LinearLayout>(R.id.ll_vip_all_bg).setBackgroundResource(R.mipmap.vip_no_select)
        findViewById<LinearLayout>(R.id.ll_vip_four_bg).setBackgroundResource(R.mipmap.vip_selected)
        findViewById<TextView>(R.id.tv_vip_name_one).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_one_1).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_one_3).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_one_2).setTextColor(resources.getColor(R.color.color_red))
        findViewById<TextView>(R.id.tv_vip_name_all).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_all_1).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_all_2).setTextColor(resources.getColor(R.color.color_red))
        findViewById<TextView>(R.id.tv_vip_all_3).setTextColor(resources.getColor(R.color.dialog_org_tv))
        findViewById<TextView>(R.id.tv_vip_name_four).setTextColor(resources.getColor(R.color.color_white))
        findViewById<TextView>(R.id.tv_vip_four_1).setTextColor(resources.getColor(R.color.vip_price_color_1))
        findViewById<TextView>(R.id.tv_vip_four_2).setTextColor(resources.getColor(R.color.color_white))
        findViewById<TextView>(R.id.tv_vip_four_3).setTextColor(resources.getColor(R.color.vip_price_color_1))
        // Only vip_price is written. tv_vip_four_2 and tv_price_active were filled in
        // onPriceGetSuccess.
        findViewById<TextView>(R.id.vip_price).setText(svip_price.toString() + "")
        if (svip_old_price != 0.0) {
            findViewById<TextView>(R.id.tv_old_price).setText("原价：$svip_old_price")
            findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
        } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
        pay_vip_price = svip_price
        pay_subject = 4
        val currentTime = System.currentTimeMillis() / 1000
        // Licence id 2 gets the alternate header, iv_vip_shengyu and ll_all_image_bg, plus an
        // optional banner image. Any other licence gets the same standard header as the other two
        // cards.
        if (SharedPreferencesDB.getInstance(
                mContext
            ).getLicenceId() == 2
        ) {
            findViewById<ImageView>(R.id.iv_vip_top_bg).setImageResource(R.mipmap.vip_top_bg_2)
            findViewById<ImageView>(R.id.iv_vip_name).setImageResource(R.mipmap.vip_top_name_2)
            findViewById<ImageView>(R.id.iv_vip_shengyu).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_one_image_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_all_image_bg).visibility = View.VISIBLE
            //活动规则图标只在活动时间段内显示
            if (currentTime < 1708876800 && currentTime > 1706716800) {
                // Both bounds are exclusive, so at either exact second the icon is hidden.
                findViewById<ImageView>(R.id.iv_active_rule).setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.iv_active_rule).setVisibility(View.GONE)
            }
            // The cached JSON is parsed into BannerModel, and the first result whose position is
            // "activity_pic" wins. With empty JSON or no match, iv_top_price_bg is not loaded and
            // keeps its current image.
            val inputJson: String =
                SharedPreferencesDB.getInstance(mContext).getActiveInputJson()
            var topBanner: BannerModel.ResultBean? = null
            if (!TextUtils.isEmpty(inputJson)) {
                val hotActivitiesResult: BannerModel? = Gson().fromJson(
                    inputJson,
                    BannerModel::class.java
                )
                if (hotActivitiesResult != null) {
                    for (resultBean in hotActivitiesResult.result) {
                        if ("activity_pic" == resultBean.position) {
                            topBanner = resultBean
                            break
                        }
                    }
                }
            }
            if (topBanner != null) {
                Glide.with(mContext).load(topBanner.url)
                    .into(findViewById<ImageView>(R.id.iv_top_price_bg))
            }
        } else {
            // Same header state that the ll_vip_bg_one and ll_vip_all_bg listeners set.
            findViewById<ImageView>(R.id.iv_vip_top_bg).setImageResource(R.mipmap.vip_top_bg_1)
            findViewById<ImageView>(R.id.iv_vip_name).setImageResource(R.mipmap.vip_top_name)
            findViewById<ImageView>(R.id.iv_vip_shengyu).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_one_image_bg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_all_image_bg).visibility = View.GONE
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread. An event whose
     * isBandSuccess is false leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BandVipEvent) {
        if (event.isBandSuccess) {
            finish()
        }
    }

    override fun onBackPressed() {
        // The activity closes only if getNewIsExamVip is true for the subject. Otherwise the
        // dialog appears and the back press is consumed.
        if (SharedPreferencesDB.getInstance(applicationContext).getNewIsExamVip(subjectType)) super.onBackPressed() else {
            showNotBuyVipDialog(pay_vip_price, pay_subject)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this)
    }

    override fun onPriceGetSuccess(newVipModels: List<NewVipModel>?) {
        // A null list skips the copy, so the fields keep their previous values (0.0 at first), but
        // the display code below still runs. If vip_type repeats, the later entry overwrites the
        // earlier one, so the last one wins.
        if (newVipModels != null) {
            for (newVipModel in newVipModels) {
                if (newVipModel.vip_type == 1) {
                    one_price = newVipModel.price
                    one_old_price = newVipModel.original_price
                }
                if (newVipModel.vip_type == 2) {
                    four_price = newVipModel.price
                    four_old_price = newVipModel.original_price
                }
                if (newVipModel.vip_type == 3) {
                    all_price = newVipModel.price
                    all_old_price = newVipModel.original_price
                    // Cards 3 and 4 get their price text as soon as their entry is seen. The first
                    // card's text is written below because it depends on pay_subject.
                    findViewById<TextView>(R.id.tv_vip_all_2).setText(newVipModel.price.toString() + "")
                }
                if (newVipModel.vip_type == 4) {
                    findViewById<TextView>(R.id.tv_vip_four_2).setText(newVipModel.price.toString() + "")
                    svip_price = newVipModel.price
                    svip_old_price = newVipModel.original_price
                    findViewById<TextView>(R.id.tv_price_active).setText(newVipModel.price.toString() + "")
                }
            }
        }
        // Mirrors the ll_vip_bg_one listener: code 1 shows one_price, and any other code shows
        // four_price. Only texts and pay_vip_price change here, not the card colours.
        if (pay_subject == 1) {
            findViewById<TextView>(R.id.vip_price).setText(one_price.toString() + "")
            findViewById<TextView>(R.id.tv_vip_one_2).setText(one_price.toString() + "")
            if (one_old_price != 0.0) {
                findViewById<TextView>(R.id.tv_old_price).setText("原价：" + one_old_price)
                findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
            } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
            pay_vip_price = one_price
        } else {
            findViewById<TextView>(R.id.vip_price).setText(four_price.toString() + "")
            findViewById<TextView>(R.id.tv_vip_one_2).setText(four_price.toString() + "")
            if (four_old_price != 0.0) {
                findViewById<TextView>(R.id.tv_old_price).setText("原价：" + four_old_price)
                findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
            } else findViewById<TextView>(R.id.tv_old_price).visibility = View.GONE
            pay_vip_price = four_price
        }
        // setFlags replaces the paint's whole flag set with strike-through alone, so anti-aliasing
        // has to be switched back on right after.
        findViewById<TextView>(R.id.tv_old_price).getPaint()
            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<TextView>(R.id.tv_old_price).getPaint().setAntiAlias(true)
        // Example: entries type 1 (98.0, original 198.0) and type 4 (298.0, original 0.0) with
        // code 1 and canBuyAllVip true. The first card first shows 98.0 with "原价：198.0" visible.
        // clickVipAll then sets pay_vip_price to 298.0 and pay_subject to 4, and hides the old
        // price because svip_old_price is 0.0.
        if (svip_price > 0 && canBuyAllVip) {
            clickVipAll()
        }
    }
}
