/*
 * Shows a class-hour screen that reads a CreditConfig and a PracticesInfo from the fragment
 * arguments. It fills the rule texts and an hour/minute/second counter, then adds two action rows
 * whose taps are routed by each item's route string. newInstance stores both parcelables under the
 * same keys that onCreate reads back. While the fragment lives, its PracticesReceiver stays
 * registered with SDKManager, so pushed PracticesInfo updates redraw the counter. Both credit
 * routes ask SDKManager.signOutEvent to approve before launching an activity.
 */
package cn.sylalix.cxtsdk.vip.ui.credit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sylalix.cxtsdk.CreditConfig
import cn.sylalix.cxtsdk.PracticesInfo
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.api.ApiItem
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.subject.ui.CreditPracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.fly.ktx.toHour
import cn.sylalix.fly.ktx.toHourZeroize
import cn.sylalix.fly.ktx.toMinute
import cn.sylalix.fly.ktx.toMinuteZeroize
import cn.sylalix.fly.ktx.toSecondZeroize
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseFragment

class CreditFragment : BaseFragment() {
    private var config: CreditConfig? = null
    private var practicesInfo: PracticesInfo? = null
    /**
     * Kept as one instance so the object registered in onViewCreated is the one whose callbacks
     * redraw this fragment's counter.
     */
    private val practicesReceiver = PracticesReceiver()
    override fun getLayoutId(): Int = R.layout.fly__f_credit_paied

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Either key may be absent, since newInstance only puts non-null values, and the field
            // then stays null.
            config = it.getParcelable("ex|credit_config")
            practicesInfo = it.getParcelable("ex|practices_info")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKManager.setPracticesInfoReceiver(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SDKManager.setPracticesInfoReceiver(practicesReceiver)
        // With no config, the three info texts keep whatever the layout defines.
        config?.let {
            requireView().findViewById<TextView>(R.id.info1).text = "以下服务，“做题计学时”总学时${it.totalClassHourSecond.toHour()}小时。"
            requireView().findViewById<TextView>(R.id.info3).text = "单次练习不低于${it.minPracticesSecond.toMinute()}分钟，否则不计入学时。"
            requireView().findViewById<TextView>(R.id.info4).text =
                    "练习期间每隔${it.verifyIntervalSecond.toMinute()}分钟需本人进行人脸识别确认。"
        }
        // Shows the time passed in the arguments; later PracticesReceiver pushes overwrite it with
        // fresh values.
        bindPracticeTime(practicesInfo)
        // Both rows pass true, so they go into classHourContainer and the vip image stays as the
        // layout sets it.
        addItem(true, ApiItem("去练习", "route_credit_practice", "按课程知识点练习全部题目",
                R.drawable.fly__vip_ic_credit_practices, "顺序练习计学时"))
        addItem(true, ApiItem("去考试", "route_credit_exam", "模拟理论考试进行训练",
                R.drawable.fly__vip_ic_credit_exam, "模拟考试计学时"))
    }

    /**
     * A null info leaves the counter unchanged; the three fields are zero-padded parts of the same
     * totalSecond.
     */
    private fun bindPracticeTime(info: PracticesInfo?) {
        info?.let {
            val totalSecond = info.totalSecond
            requireView().findViewById<TextView>(R.id.hour).text = totalSecond.toHourZeroize()
            requireView().findViewById<TextView>(R.id.minute).text = totalSecond.toMinuteZeroize()
            requireView().findViewById<TextView>(R.id.second).text = totalSecond.toSecondZeroize()
        }
    }

    // Refreshes the displayed practice time when the SDK pushes new data
    inner class PracticesReceiver : SDKManager.PracticesInfoReceiver {
        override fun onReceive(info: PracticesInfo) {
            bindPracticeTime(info)
        }
    }

    private fun addItem(useClassHour: Boolean, item: ApiItem) {
        if (useClassHour) {
            val container = requireView().findViewById<LinearLayout>(R.id.classHourContainer)
            container.addView(buildItemView(item, container))
        } else {
            // Only this branch reveals the vip image, and it does so before adding the row under
            // it.
            requireView().findViewById<ImageView>(R.id.vip).visibility = View.VISIBLE
            val container = requireView().findViewById<LinearLayout>(R.id.vipContainer)
            container.addView(buildItemView(item, container))
        }
    }

    private fun buildItemView(item: ApiItem, group: ViewGroup): View {
        // Inflated with attachToRoot false so the group supplies layout params, and addItem then
        // adds the view itself.
        val view = layoutInflater.inflate(R.layout.fly__item_view_vip_right_get, group, false)
        view.findViewById<ImageView>(R.id.icon).setImageResource(item.iconRes)
        view.findViewById<TextView>(R.id.title).text = item.title
        view.findViewById<TextView>(R.id.description).text = item.description
        // An empty route only disables the button; its text is still set on the next line.
        if (item.route.isEmpty()) {
            view.findViewById<TextView>(R.id.btnAction).isEnabled = false
        }
        view.findViewById<TextView>(R.id.btnAction).text = item.buttonText
        // The listener is set on the whole row, not on btnAction; a route that matches no branch
        // does nothing.
        view.setOnClickListener {
            when (item.route) {
                "route_practice_skill" -> {
                    PracticeRoomActivity.start(view.context, PracticeType.ORDER)
                }
                "route_credit_practice" -> {
                    // If signOutEvent is null, no activity launches and no toast appears.
                    // Otherwise the callback launches the practice room on a true result and shows
                    // msg on a false one.
                    SDKManager.signOutEvent?.onSignOut(0, SDKManager.Event.START) { result, msg ->
                        if (result) {
                            CreditPracticeRoomActivity.launch(view.context)
                        } else {
                            toast(msg)
                        }
                    }
                    // Logged as soon as the request is made, whatever result the callback later
                    // reports.
                    EduLogHelper.logWithSubject("做题计学时-点击顺序练习")
                }
                "route_quick_practice" -> {
                    PracticeRoomActivity.start(view.context, PracticeType.Q_500)

                }
                "route_credit_exam" -> {
                    // Follows the same approval flow as the practice route, but a true result
                    // opens the timed exam.
                    SDKManager.signOutEvent?.onSignOut(0, SDKManager.Event.START) { result, msg ->
                        if (result) {
                            ExamActivity.launchWithTimer(view.context)
                        } else {
                            toast(msg)
                        }
                    }
                    EduLogHelper.logWithSubject("做题计学时-点击模拟考试")
                }
                "route_forecast_exam" -> {
                    ExamActivity.launchGuessBeforeExam(view.context, true)
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Either argument may be null; the matching field is then null after onCreate, and the
         * screen skips that part.
         */
        fun newInstance(config: CreditConfig?, info: PracticesInfo?): CreditFragment {

            val fragment = CreditFragment()
            Bundle().apply {
                config?.let { putParcelable("ex|credit_config", it) }
                info?.let { putParcelable("ex|practices_info", it) }
            }.also {
                fragment.arguments = it
            }
            return fragment
        }
    }
}
