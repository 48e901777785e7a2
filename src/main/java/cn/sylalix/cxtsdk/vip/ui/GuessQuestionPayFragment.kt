/*
 * Content for holders of the guess-question authority: a start button that opens the
 * guess-before-exam session, and a line showing when that authority began and how many days it
 * lasts.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.fly.util.DateFormatter
import cn.sylalix.fly.ktx.toBold
import cn.sylalix.fly.ui.BaseFragment

class GuessQuestionPayFragment : BaseFragment() {

    companion object {

        fun newInstance(): GuessQuestionPayFragment = GuessQuestionPayFragment()

    }

    override fun getLayoutId(): Int = R.layout.fly__f_vip_exam_payed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.start).setOnClickListener {
            ExamActivity.launchGuessBeforeExam(context, true)
        }
        // With no stored authority the vipInfo text keeps its layout value; otherwise, for
        // durationDays 30, the bolded part reads the formatted start time followed by （有效期30天）.
        VipManager.getAuthority(VipEntrance.GUESS_QUESTION.authority)?.let {
            val startTimeStr = DateFormatter.format(it.startTime)
            val valid = "$startTimeStr（有效期${it.durationDays}天）"
            val vipInfo = requireView().findViewById<TextView>(R.id.vipInfo)
            vipInfo.text = "VIP生效日期：$valid".toBold(valid, "#FF906B26", 14)
        }
    }
}
