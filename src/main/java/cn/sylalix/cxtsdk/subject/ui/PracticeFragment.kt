/*
 * Shows a single practice question and reacts to the user's answer. initViews reads the question
 * and two flags from the arguments. initData then renders the question into questionView and
 * answerView and shows either the saved result (when the room is in exam mode) or the current
 * answer state. When OptionView reports an answer, it is saved through QuestionFormatter and
 * marked on the options. If the question is then finished, the parent PracticeRoomFragment is
 * asked to move on after 200 ms. When the skill feature is on and the user lacks skill authority,
 * a VIP area and skill or guide dialogs take the place of the answer.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.os.Bundle
import android.view.View
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Option
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.question.QuestionFormatter
import cn.sylalix.cxtsdk.question.QuestionRenderers
import cn.sylalix.cxtsdk.question.QuestionType
import cn.sylalix.cxtsdk.subject.view.OptionView
import cn.sylalix.cxtsdk.subject.vm.PracticeViewModel
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.VipEntranceActivity
import cn.sylalix.cxtsdk.vip.ui.GuideDialog
import cn.sylalix.cxtsdk.vip.ui.SkillDialog
import cn.sylalix.fly.ui.BaseVMFragment
import kotlinx.android.synthetic.main.fly__f_practices.*
import java.util.concurrent.TimeUnit

/**
 * 单个练习题界面Fragment
 */
class PracticeFragment : BaseVMFragment<PracticeViewModel>(),
    OptionView.OptionListener {

    /**
     * Set in initViews and replaced by onViewStateRestored or setQuestion; any use before
     * initViews throws because the property is lateinit.
     */
    private lateinit var question: Question
    private var isCredit = false
    private var isExam = false

    companion object {
        /**
         * The "ex|" keys written here must match the ones read in initViews and
         * onSaveInstanceState.
         */
        fun newInstance(question: Question, isCredit: Boolean, isExam: Boolean) =
            PracticeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ex|question", question)
                    putBoolean("ex|is_credit", isCredit)
                    putBoolean("ex|is_exam", isExam)
                }
            }
    }

    override fun initViews() {
        super.initViews()
        // 从Arguments中获取参数
        question = arguments?.getParcelable<Question>("ex|question")!!
        // Bundle.getBoolean already yields false for a missing key; the elvis only covers null
        // arguments, which the !! on the question would already have rejected.
        isCredit = arguments?.getBoolean("ex|is_credit") ?: false
        isExam = arguments?.getBoolean("ex|is_exam") ?: false

    }

    override fun initData() {
        super.initData()

        //有技巧时显示技巧按钮
        setupSkillButton()

        //题目选项
        questionView.setQuestion(QuestionRenderers.render(question), this)
        //题目作答区域
        answerView.setQuestion(question)

        // Exam mode shows only a saved userAnswer and hides the answer area otherwise; the other
        // path shows tempAnswer marks even when nothing is answered.
        if (PracticeRoomFragment.isExamMode) {
            showSavedAnswer()
        } else {
            applyAnswerState()
        }
    }

    override fun getViewModelClass() = PracticeViewModel::class.java

    //显示已保存的作答结果
    fun showSavedAnswer() {
        // 获取当前题目的作答状态
        val status = QuestionFormatter.findStatus(question.questionId)

        // 如果已作答，直接显示结果；未答的题不显示答案
        status?.takeIf { it.hasTempAnswer() }?.let {
            // needJump is false, so restoring a saved answer never opens a VIP dialog.
            questionView.showAnswerResult(it.userAnswer, it.answer)
            updateAnswerVisibility(needJump = false)
        } ?: resetAnswerArea()
    }

    //根据当前作答状态刷新UI
    fun applyAnswerState() {
        restoreAnswerState()
    }

    //重置显示题目
    fun resetQuestion() {
        questionView.resetOptions()
        resetAnswerArea()
    }

    //显示技巧按钮
    fun resetAnswer() {
        answerView.showSkill()
    }

    //初始化技巧按钮
    private fun setupSkillButton() {
        // The button needs both the skill feature and a non-empty skill on this question;
        // otherwise it is hidden.
        if (VipManager.isSkillEnabled() && hasSkill()) {
            // 直接显示answerSkill按钮
            answerSkill.visibility = View.VISIBLE
            answerSkill.setOnClickListener {
                // Fewer than three guides gives the trial dialog, otherwise the guide dialog;
                // unlike the answer path, this click has no 24-hour check and does not record the
                // guide time.
                if (VipManager.getGuideCount() < 3) {
                    showVipSkillDialog(bt = false)
                } else {
                    showVipGuideDialog(bt = false)
                }

                if (isCredit) {
                    EduLogHelper.logWithSubject("做题计学时-点击查看完整技巧")
                }
                EduLogHelper.logWithSubjectAndPage("做题页", "点击查看完整技巧按钮")
            }
        } else {
            answerSkill.visibility = View.GONE
        }
    }

    //是否有技巧
    private fun hasSkill(): Boolean {
        // A null skill and an empty string both count as no skill.
        return !question.skill.isNullOrEmpty()
    }

    //是否超过24小时
    private fun isOneDayPassed(): Boolean {
        val lastGuideTime = VipManager.getLastGuideTime()
        val currentTime = System.currentTimeMillis()
        // For example, a guide shown 86,340,000 ms ago is under one day (86,400,000 ms), so this
        // returns false.
        return (currentTime - lastGuideTime) >= TimeUnit.DAYS.toMillis(1)
    }

    /**
     * needJump is true only for an answer that did not finish the question; only then can a dialog
     * appear.
     */
    private fun updateAnswerVisibility(needJump: Boolean) {
        answerView.visibility = View.VISIBLE
        placeholder.visibility = View.GONE

        if (VipManager.isSkillEnabled()) {
            // 检查是否有技巧权限
            if (VipManager.hasAuthority(VipEntrance.SKILL.authority)) {
                resetAnswer()
            } else {
                // 无技巧权限时展示vip区域
                clearAnswerView()
                if (needJump) {
                    if (hasSkill()) {
                        val guideCount = VipManager.getGuideCount()
                        // With a count of 0, 1 or 2 the trial dialog opens; from 3 on, the guide
                        // dialog opens at most once per 24 hours, since its time is stored below.
                        if (guideCount < 3) {
                            showVipSkillDialog(bt = true)
                        } else if (isOneDayPassed()) {
                            showVipGuideDialog(bt = true)
                            // 记录弹窗展示时间
                            VipManager.setLastGuideTime(System.currentTimeMillis())
                        }
                    }
                }
            }
        }
    }

    /**
     * The guide count rises once per distinct question id. For example, count 2 with last id A,
     * then opened on B, becomes 3, so the next dialogs are guide dialogs.
     */
    private fun showVipSkillDialog(bt: Boolean) {
        // 获取最近记录过的题目id
        val lastQuestionId = VipManager.getLastQuestionId()
        // 如果是不同id的题，记录一次
        if (lastQuestionId != question.questionId) {
            VipManager.setGuideCount(VipManager.getGuideCount() + 1)
            VipManager.setLastQuestionId(question.questionId)
        }
        // context!! throws if the fragment is no longer attached.
        SkillDialog(context!!, question.skill, bt) {
            VipEntranceActivity.start(
                context, VipEntrance.SKILL,
                if (bt) "做题页技巧试看弹窗" else "做题页完整技巧试看弹窗", isCredit, isExam
            )
            VipManager.setGuideShown(true)
            if (bt) {
                EduLogHelper.logWithSubjectAndPage("做题页", "点击技巧试看弹窗按钮")
            } else {
                EduLogHelper.logWithSubjectAndPage("做题页", "点击完整技巧试看弹窗按钮")
            }
        }.show()
        if (bt) {
            EduLogHelper.logWithSubjectAndPage("做题页", "答题技巧试看弹窗展示")
        } else {
            EduLogHelper.logWithSubjectAndPage("做题页", "完整技巧试看弹窗展示")
        }
    }

    /**
     * Unlike the skill dialog, this neither changes the guide count nor passes isExam to
     * VipEntranceActivity.
     */
    private fun showVipGuideDialog(bt: Boolean) {

        GuideDialog(context!!, bt) {
            VipEntranceActivity.start(context, VipEntrance.SKILL,
                if (bt) "做题页技巧无试看弹窗" else "做题页完整技巧无试看弹窗", isCredit)
            VipManager.setGuideShown(true)
            if (bt) {
                EduLogHelper.logWithSubjectAndPage("做题页", "错题无试看弹窗-点击去看看")
            } else {
                EduLogHelper.logWithSubjectAndPage("做题页", "完整技巧无试看弹窗-点击立即解锁")
            }
        }.show()

        if (bt) {
            EduLogHelper.logWithSubjectAndPage("做题页", "错题无试看弹窗-点击去看看")
        } else {
            EduLogHelper.logWithSubjectAndPage("做题页", "完整技巧无试看弹窗展示")
        }
    }

    //答题结果状态
    private fun restoreAnswerState() {
        // The tempAnswer marks are drawn whenever a status exists, but the answer area appears
        // only if a temp answer is present.
        QuestionFormatter.findStatus(question.questionId)?.let {
            questionView.showAnswerResult(it.tempAnswer, it.answer)
            if (it.hasTempAnswer()) {
                updateAnswerVisibility(needJump = false)
            } else {
                resetAnswerArea()
            }
        } ?: run {
            resetAnswerArea()
        }
    }

    /*
     * 重置答题区域UI
     * 1. 隐藏整个AnswerView
     * 2. 显示placeholder作为占位
     * */
    private fun resetAnswerArea() {
        // The submit button returns while the explanation area is swapped for the placeholder.
        questionView.showSubmitButton()
        answerView.visibility = View.GONE
        placeholder.visibility = View.VISIBLE // 显示占位区域
    }

    private fun clearAnswerView() {
        // The VIP group is shown only for questions that have a skill; otherwise answerView keeps
        // its current content.
        if (hasSkill()) answerView.showVipGroup()
    }

    //答题结果状态
    override fun onAnswerChanged(answer: String) {
        // Saving first lets isFinished in showAnswerResult see this answer.
        QuestionFormatter.saveAnswer(question.questionId, answer)
        showAnswerResult(answer)
    }

    //答题结果状态
    private fun showAnswerResult(answer: String) {
        // 根据题目类型选择相应的方式显示作答结果
        if (QuestionType.isMultiChoice(question.questionType)) {
            questionView.showMultiAnswerStatus(answer, question.answer.orEmpty())
        } else {
            questionView.showSingleAnswerStatus(answer, question.answer.orEmpty())
        }

        val isFinished = QuestionFormatter.isFinished(question.questionId)
        // The runtime check guards the later cast; the 200 ms delay runs on questionView and fires
        // even if the user leaves meanwhile.
        if (isFinished && parentFragment is PracticeRoomFragment) {
            questionView.postDelayed({
                // 自动跳转的题
                (parentFragment as PracticeRoomFragment).moveToNextQuestion()
            }, 200)
        }
        // Runs right after scheduling the move, so the answer area updates before the next
        // question appears.
        updateAnswerVisibility(!isFinished)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the current question means one swapped in by setQuestion survives recreation
        // instead of falling back to the argument.
        outState.putParcelable("ex|question", question)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // 恢复保存的题目
        savedInstanceState?.getParcelable<Question>("ex|question")?.let {
            question = it
        }
    }

    // 设置问题并重新初始化
    fun setQuestion(question: Question) {
        // initData re-renders both views and sets the skill click listener again on the new
        // question.
        this.question = question
        initData()
    }

    override fun getLayoutId() = R.layout.fly__f_practices

    override fun onOptionSelected(option: Option) {
        // 空实现，不处理选项选中事件
    }

    override fun onOptionDeselected(option: Option) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
