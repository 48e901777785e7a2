/*
 * Shows the page for an already-paid VIP entrance and starts the matching practice from it.
 * newInstance packs the entrance and the credit and exam flags into arguments, and onCreate reads
 * them back. onViewCreated then fills in the VIP validity line from the authority VipManager finds
 * for the entrance. It picks header and banner images per entrance and wires the start button to
 * an exam or practice screen.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.subject.ui.CreditPracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.fly.util.DateFormatter
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ui.BaseFragment
import com.noober.background.view.BLButton

class VipSingleFragment : BaseFragment() {

    private var entrance: VipEntrance = VipEntrance.MAIN

    private var isCredit = false

    private var isExam = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always stores an entrance under this key, and the cast relies on it
            // being there whenever arguments exist.
            entrance = it.getSerializable("ex|vip_entrance") as VipEntrance
            isCredit = it.getBoolean("ex|is_credit")
            isExam = it.getBoolean("ex|is_exam")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no matching authority, vipInfo keeps whatever text the layout gives it.
        val authority = VipManager.findAuthority(entrance.authority)
        authority?.let {
            // The date part, for example the formatted start time followed by "（有效期30天）" for
            // durationDays 30, is the substring handed to toColorful with the colour and size 14.
            val date =
                "${DateFormatter.format(it.startTime)}（有效期${it.durationDays}天）"
            view.findViewById<TextView>(R.id.vipInfo).text =
                "VIP生效日期：$date".toColorful(date, "#FFDAAE61", 14)
        }
        when (entrance) {
            VipEntrance.SPEED_UP -> {
                view.findViewById<ImageView>(R.id.topImage)
                    .setImageResource(R.drawable.fly__vip_header_speed_up)
                view.findViewById<ImageView>(R.id.vipIntroduce)
                    .setImageResource(R.drawable.fly__vip_banner_speed_up)
            }

            VipEntrance.ADVERT -> {
                view.findViewById<ImageView>(R.id.topImage)
                    .setImageResource(R.drawable.fly__vip_header_noad)
                view.findViewById<ImageView>(R.id.vipIntroduce)
                    .setImageResource(R.drawable.fly__vip_noad_banner)
            }

            VipEntrance.SKILL -> {
                view.findViewById<ImageView>(R.id.topImage)
                    .setImageResource(R.drawable.fly__vip_header_skill)
                view.findViewById<ImageView>(R.id.vipIntroduce)
                    .setImageResource(R.drawable.fly__vip_skill_banner)
            }

            else -> {}
        }
        view.findViewById<BLButton>(R.id.start).setOnClickListener {
            // The checks run in order, so isExam wins over everything and SPEED_UP wins over
            // isCredit; for example, SPEED_UP with isCredit true opens Q_500 practice, not credit
            // practice.
            if (isExam) {
                ExamActivity.launchGuessBeforeExam(context)
            } else if (entrance == VipEntrance.SPEED_UP) {
                PracticeRoomActivity.start(context, PracticeType.Q_500)
            } else if (isCredit) {
                CreditPracticeRoomActivity.launch(context)
            } else {
                PracticeRoomActivity.start(context, PracticeType.ORDER)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__f_vip_payed
    }

    companion object {
        /**
         * The three values are stored under the same keys onCreate reads, so arguments survive
         * fragment recreation.
         */
        fun newInstance(entrance: VipEntrance, isCredit: Boolean, isExam: Boolean): VipSingleFragment {
            val fragment = VipSingleFragment()
            val bundle = Bundle()
            bundle.putSerializable("ex|vip_entrance", entrance)
            bundle.putBoolean("ex|is_credit", isCredit)
            bundle.putBoolean("ex|is_exam", isExam)
            fragment.arguments = bundle
            return fragment
        }
    }
}
