/*
 * Shows the total of wrong or favorited questions for one subject, and lets the user practise them
 * or clear them. initData reads the mode and subject; initView relabels the page and turns each
 * click into a QuestionViewModel request. The observers in observeHttpError handle the answers:
 * they cache the total in questionCount, open the matching practice room, or recount after a
 * clear. onResume recounts every time the page comes back into view.
 */
package cn.sylalix.cxtsdk.subject.ui.care_question

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.subject.dialog.ConfirmDialog
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.subject.vm.QuestionViewModel
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.VipEntranceActivity
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseVMFragment

class CareQuestionFragment : BaseVMFragment<QuestionViewModel>() {

    /**
     * Set from the "ex|type" argument. Only the value 1 selects favorite mode.
     */
    private var questionType: Int= 0
    /**
     * Holds the last total delivered by the questionCount observer. The all-questions click opens
     * practice only when this is above 0, so it stays 0 until the first count arrives.
     */
    private var questionCount: Int = 0
    /**
     * Stays 1 only when there are no arguments. If arguments exist but the key is missing,
     * Bundle.getInt yields 0.
     */
    private var subjectId: Int = 1
    // type 1 lists favorites, any other value lists wrong questions
    private val isFavoriteMode: Boolean
        get() = questionType == 1

    /**
     * Asks the view model for the active mode's total. The answer arrives through the
     * questionCount observer, not as a return value.
     */
    private fun refreshCount() {
        if (isFavoriteMode) {
            viewModel.countLikeQuestion(subjectId)
        } else {
            viewModel.countWrongQuestion(subjectId)
        }
    }

    override fun initData() {
        super.initData()
        arguments?.run {
            questionType = getInt("ex|type")
            subjectId = getInt("ex|subject")
        }
    }

    override fun initView() {
        super.initView()
        // In favorite mode, only the three headings are relabelled. The VIP promotion group is
        // shown only in wrong-question mode, and only when VipManager allows it.
        if (isFavoriteMode) {
            requireView().findViewById<TextView>(R.id.desc).text = "我的收藏"
            requireView().findViewById<TextView>(R.id.todayQuestion).text = "今日收藏"
            requireView().findViewById<TextView>(R.id.allQuestion).text = "全部收藏"
        } else {
            if (VipManager.SessionManager.shouldShowVipEntrance()) {
                requireView().findViewById<TextView>(R.id.skill).text =
                    "掌握答题技巧，彻底消灭错题".toColorful("答题技巧", "#EB0F15", 0)
                requireView().findViewById<Group>(R.id.vipEntranceGroup).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.vipEntrance).setOnClickListener {
                    VipEntranceActivity.start(context, VipEntrance.SKILL, "我的错题页引导购买")
                }
            }
        }
        // These buttons do not open practice directly. They request today's count, and the
        // questionCountToday observer then chooses between a toast and the practice room.
        requireView().findViewById<TextView>(R.id.todayQuestion).clickWithTrigger {
            if (isFavoriteMode) {
                viewModel.countLikeQuestionToday(subjectId)
                EduLogHelper.logWithSubjectAndPage("错题收藏", "点击今日收藏")
            } else {
                viewModel.countWrongQuestionToday(subjectId)
                EduLogHelper.logWithSubjectAndPage("错题收藏", "点击今日错题")
            }
        }
        requireView().findViewById<TextView>(R.id.allQuestion).clickWithTrigger {
            if (isFavoriteMode) {
                if (questionCount > 0) {
                    PracticeRoomActivity.start(context, PracticeType.LIKE)
                } else {
                    toast("暂无收藏")
                }
                EduLogHelper.logWithSubjectAndPage("错题收藏", "点击全部收藏")
            } else {
                // Relies on the total cached by the questionCount observer. A total of 0 shows a
                // toast instead of opening an empty practice.
                if (questionCount > 0) {
                    PracticeRoomActivity.start(context, PracticeType.ERROR, true)
                } else {
                    toast("暂无错题")
                }
                viewModel.countWrongQuestion(subjectId)
                EduLogHelper.logWithSubjectAndPage("错题收藏", "点击全部错题")
            }
        }
        requireView().findViewById<TextView>(R.id.cleanRecord).clickWithTrigger {
            // The first callback clears the active mode's records and the second does nothing. The
            // clean observers below then show a toast and recount.
            ConfirmDialog(context!!, if (isFavoriteMode) "是否删除全部收藏" else "是否删除全部错题", {
                    if (isFavoriteMode) {
                        viewModel.cleanLikeQuestion(subjectId)
                    } else {
                        viewModel.cleanWrongQuestion(subjectId)
                    }
                }, {})
                .show()
        }
    }

    override fun getViewModelClass(): Class<QuestionViewModel> = QuestionViewModel::class.java

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.also { vm ->
            vm.questionCount.observe(this) {
                // The clear button is enabled only while at least one record exists, so an empty
                // list cannot be cleared.
                requireView().findViewById<TextView>(R.id.cleanRecord).isEnabled = it > 0
                requireView().findViewById<TextView>(R.id.count).text = it.toString()
                questionCount = it
            }
            vm.questionCountToday.observe(this) {
                // A null count does not equal 0, so it falls through to opening the practice room.
                if (it?.toInt() == 0) {
                    toast(if (isFavoriteMode) "暂无收藏" else "暂无错题")
                } else {
                    if (isFavoriteMode) {
                        PracticeRoomActivity.start(context, PracticeType.TODAY_LIKE)
                    } else {
                        PracticeRoomActivity.start(context, PracticeType.TODAY_ERROR, true)
                    }
                }
            }
            vm.cleanLikeResult.observe(this) {
                // Only a positive result counts as success. A result of 0 or less leaves the
                // display unchanged and shows no message.
                if (it > 0) {
                    toast("清除成功")
                    refreshCount()
                }
            }
            vm.cleanWrongResult.observe(this) {
                if (it > 0) {
                    toast("清除成功")
                    refreshCount()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCount()
    }

    override fun getLayoutId(): Int = R.layout.fly__f_care_question

    companion object {

        fun newInstance(type: Int, subjectId: Int): CareQuestionFragment = CareQuestionFragment().apply {
            arguments = Bundle().apply {
                putInt("ex|type", type)
                putInt("ex|subject", subjectId)
            }
        }
    }

}
