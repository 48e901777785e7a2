/*
 * Shows the page for finished credit hours: the total practice time, a button that opens ordered
 * practice, and four VIP entry tiles. Factory.newInstance passes the data in as an argument
 * Bundle. onCreate takes practicesInfo from that Bundle, and onViewCreated runs setupViews once
 * the synthetic view references exist. setupViews hides the VIP group when the VIP entrance is
 * disabled, then hands tile text, width and clicks to setupVipItems. Each click starts the next
 * screen and also logs an event using the same wording as its source tag.
 */
package cn.sylalix.cxtsdk.vip.ui.credit

import android.os.Bundle
import android.view.View
import cn.sylalix.cxtsdk.CreditConfig
import cn.sylalix.cxtsdk.PracticesInfo
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.ExamPointActivity
import cn.sylalix.cxtsdk.vip.ui.VipEntranceActivity
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.toHourZeroize
import cn.sylalix.fly.ktx.toMinuteZeroize
import cn.sylalix.fly.ktx.toSecondZeroize
import cn.sylalix.fly.ui.BaseFragment
import kotlinx.android.synthetic.main.fly__f_credit_entrance.*

class CreditFinishFragment : BaseFragment() {

    // Stays null when no practice info was passed in; the time fields then keep whatever the
    // layout shows.
    private var practicesInfo: PracticesInfo? = null

    private fun setupViews() {
        if (!VipManager.isVipEntranceEnabled()) {
            // INVISIBLE rather than GONE keeps the group's space in the layout, so the rest of the
            // page does not shift.
            vipEntranceGroup.visibility = View.INVISIBLE
        }

        setupVipItems()

        practicesInfo?.run {
            // The hour, minute and second fields all come from the same totalSecond value, each
            // through its own formatting helper.
            hour.text = totalSecond.toHourZeroize()
            minute.text = totalSecond.toMinuteZeroize()
            second.text = totalSecond.toSecondZeroize()
        }

        //顺序练习
        btnAction.setOnClickListener {
            PracticeRoomActivity.start(context, PracticeType.ORDER)
            EduLogHelper.logWithSubject("学时修满页-点击顺序练习")
        }
    }

    private fun setupVipItems() {
        val designWidth = 70
        // Splits the screen width left after a 70 dp margin evenly across the four tiles. On a
        // 1080-px screen where 70.dpToPx() gives 210, each tile gets (1080 - 210) / 4 = 217 px,
        // and integer division drops the remainder.
        val vipItemWidth = (resources.displayMetrics.widthPixels - designWidth.dpToPx()) / 4

        speedUp.apply {
            setItemContent("速成500题", "少练快过", R.drawable.fly__vip_item_speed_up)
        }
        skill.apply {
            setItemContent("答题技巧", "顺口溜记题", R.drawable.fly__vip_item_skill)
        }
        guessQuestion.apply {
            setItemContent("考前押题", "考前抱佛脚", R.drawable.fly__vip_item_guess_exam_question)
        }
        noAd.apply {
            setItemContent("做题免广告", "专心无干扰", R.drawable.fly__vip_item_no_ad)
        }

        listOf(speedUp, skill, guessQuestion, noAd).forEach {
            // Changes each tile's existing LayoutParams in place instead of assigning new ones, so
            // the tile's other layout settings are kept.
            it.layoutParams.width = vipItemWidth
        }

        //速成500题
        speedUp.setOnClickListener {
            // The same string goes to the next screen as its source tag and to the log, so both
            // carry one label.
            VipEntranceActivity.start(
                context,
                VipEntrance.SPEED_UP,
                "学时修满页-点击速成500题入口"
            )
            EduLogHelper.logWithSubject("学时修满页-点击速成500题入口")
        }
        //答题技巧
        skill.setOnClickListener {
            VipEntranceActivity.start(
                context,
                VipEntrance.SKILL,
                "学时修满页-点击答题技巧入口"
            )
            EduLogHelper.logWithSubject("学时修满页-点击答题技巧入口")
        }
        //考前押题
        guessQuestion.setOnClickListener {
            // Unlike the other three tiles, this one opens ExamPointActivity, which takes no
            // VipEntrance value.
            ExamPointActivity.start(
                context,
                "学时修满页-点击考前押题入口"
            )
            EduLogHelper.logWithSubject("学时修满页-点击考前押题入口")
        }
        //去广告
        noAd.setOnClickListener {
            VipEntranceActivity.start(
                context,
                VipEntrance.ADVERT,
                "学时修满页-点击免广告入口"
            )
            EduLogHelper.logWithSubject("学时修满页-点击免广告入口")
        }
    }

    override fun getLayoutId() = R.layout.fly__f_credit_entrance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getParcelable<CreditConfig>("ex|credit_config")
            // practicesInfo must be set here, because setupViews reads it when onViewCreated runs.
            practicesInfo = getParcelable("ex|practices_info")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because the synthetic view properties only resolve once the fragment's view
        // exists.
        setupViews()
    }

    companion object {
        val factory = Factory()
    }

    class Factory {

        fun newInstance(
            creditConfig: CreditConfig?,
            practicesInfo: PracticesInfo?
        ) = CreditFinishFragment().apply {
            // Null arguments are left out, so a later getParcelable for that key returns null.
            arguments = Bundle().apply {
                creditConfig?.run {
                    putParcelable("ex|credit_config", this)
                }
                practicesInfo?.run {
                    putParcelable("ex|practices_info", this)
                }
            }
        }
    }
}
