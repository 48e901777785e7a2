/*
 * Runs one practice or exam session. The arguments choose a PracticeType, the view model loads the
 * matching questions or a list the caller passed in is used, and showQuestions seeds
 * QuestionFormatter with one status per question before it fills the ViewPager2 and the
 * answer-card grid. Page changes move QuestionFormatter's shared index and refresh the bottom bar.
 * Exam and recite flags live in the companion object, so they are shared by every reader and set
 * again each time a room is created. In an exam, submission scores the answers, writes an
 * ExamRecord and notifies SDKManager.examResultListener only once, guarded by examSubmitted.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.ExamRecord
import cn.sylalix.cxtsdk.bean.ExamResult
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.bean.QuestionAnswerList
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.QuestionFormatter
import cn.sylalix.cxtsdk.question.QuestionType
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.AnswerCardAdapter
import cn.sylalix.cxtsdk.subject.PracticeRoomAdapter
import cn.sylalix.cxtsdk.subject.dialog.ConfirmDialog
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity
import cn.sylalix.cxtsdk.subject.view.CoverTransformer
import cn.sylalix.cxtsdk.subject.vm.PracticeViewModel
import cn.sylalix.fly.ui.BaseVMFragment

/**
 * 练习室/考场：按练习类型加载题目，ViewPager2逐题作答，底部答题卡；考试时交卷、计分并保存成绩
 */
class PracticeRoomFragment : BaseVMFragment<PracticeViewModel>() {

    private lateinit var practiceType: PracticeType
    /**
     * Used only for EXAM, when it is supplied, and for OTHER; every other type loads through the
     * view model.
     */
    private var questions: ArrayList<Question>? = null
    private var chapterId = 0
    private var tagId: String? = null
    /**
     * canRemove lets moveToNextQuestion drop a correctly answered question from the wrong list;
     * needTimer goes to PracticeRoomAdapter in the same flag as CREDIT_ORDER.
     */
    private var canRemove = false
    private var needTimer = false

    private lateinit var subject: Subject
    private lateinit var adapter: PracticeRoomAdapter
    private lateinit var answerCardAdapter: AnswerCardAdapter
    private var examStartTime = 0L
    /**
     * Once true, submissions skip recording, and showExamResultDialog only finishes the activity.
     */
    private var examSubmitted = false

    override fun getLayoutId() = R.layout.fly__f_practice_room

    override fun getViewModelClass() = PracticeViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; the practice type must be present, because
        // the non-null cast fails otherwise.
        requireArguments().let {
            practiceType = it.getSerializable("ex|practice_type") as PracticeType
            @Suppress("UNCHECKED_CAST")
            questions = it.getSerializable("ex|question_list") as ArrayList<Question>?
            chapterId = it.getInt("ex|chapter_id")
            tagId = it.getString("ex|tag_id")
            canRemove = it.getBoolean("ex|can_remove")
            needTimer = it.getBoolean("ex|need_timer")
        }
        // The subject is read once from QuestionConfig and stays fixed for this fragment's
        // lifetime.
        subject = QuestionConfig.getSubject()
        // These flags are companion-level, so the values set by the most recently created room
        // apply wherever they are read.
        isExamMode = practiceType.isExam()
        isReciteMode = false
    }

    override fun initViews() {
        super.initViews()
        // The second argument is true for CREDIT_ORDER or when needTimer was passed.
        adapter = PracticeRoomAdapter(this, practiceType == PracticeType.CREDIT_ORDER || needTimer, isExamMode)
        viewPager().apply {
            adapter = this@PracticeRoomFragment.adapter
            setPageTransformer(CoverTransformer())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    QuestionFormatter.setCurrentIndex(position)
                    // The whole grid is rebound so the card reflects the new current index.
                    answerCardAdapter.notifyDataSetChanged()
                    updateBottomBar()
                }
            })
        }
        // Tapping a cell jumps to that page without animation and closes the card.
        answerCardAdapter = AnswerCardAdapter(isExamMode) { position ->
            viewPager().setCurrentItem(position, false)
            collapsePanel()
        }
        requireView().findViewById<RecyclerView>(R.id.answerCard).apply {
            // Six answer-card cells per row.
            layoutManager = GridLayoutManager(context, 6)
            adapter = answerCardAdapter
        }
        requireView().findViewById<TextView>(R.id.answerCardButton).setOnClickListener {
            if (isPanelExpanded) collapsePanel() else expandPanel()
        }
        requireView().findViewById<TextView>(R.id.collect).apply {
            // Collecting is hidden during an exam, and the submit button is shown only then.
            visibility = if (isExamMode) View.GONE else View.VISIBLE
            setOnClickListener { toggleCollect() }
        }
        requireView().findViewById<TextView>(R.id.submitExam).apply {
            visibility = if (isExamMode) View.VISIBLE else View.GONE
            setOnClickListener { showExamResultDialog(false) }
        }
    }

    override fun initData() {
        super.initData()
        // Every result from the view model replaces the whole set through showQuestions.
        viewModel.questionAnswerLiveData.observe(this, Observer { showQuestions(it) })
        // The start time is stamped before loading, so the recorded exam duration includes load
        // time.
        examStartTime = System.currentTimeMillis()
        loadQuestions()
    }

    private fun loadQuestions() {
        val vm = viewModel
        // Each type picks one loader; EXAM uses a supplied list directly and loads exam questions
        // only when none was passed, and OTHER always uses the supplied list, which is empty if
        // none was passed.
        when (practiceType) {
            PracticeType.ORDER, PracticeType.CREDIT_ORDER -> vm.loadQuestionBySubject(subject)
            PracticeType.SINGLE, PracticeType.MULTI, PracticeType.JUDGE -> vm.loadQuestionByPracticeType(subject, practiceType)
            PracticeType.CHAPTER -> vm.loadQuestionByChapter(subject, chapterId)
            PracticeType.SKILL -> vm.loadQuestionByTag(subject, tagId)
            PracticeType.WEN_ZI -> vm.loadQuestionText(subject)
            PracticeType.TU_WEN -> vm.loadQuestionTextImage(subject)
            PracticeType.DONG_HUA -> vm.loadQuestionAnimation(subject)
            PracticeType.UNDONE -> vm.loadQuestionUndone(subject)
            PracticeType.Q_50 -> vm.loadFiftyQuestions(subject)
            PracticeType.Q_AI -> vm.loadQuestionByAI(subject)
            PracticeType.Q_500 -> vm.loadQuestionByDifficulty(subject)
            PracticeType.EXAM -> questions?.let { showQuestions(QuestionAnswerList(it, emptyList())) }
                ?: vm.loadExamQuestion(subject)
            PracticeType.GUESS_Q_BEFORE_EXAM -> vm.loadGuessQuestionBeforeExam(subject)
            PracticeType.ERROR -> vm.loadWrongQuestion(subject)
            PracticeType.LIKE -> vm.loadLikeQuestion(subject)
            PracticeType.TODAY_ERROR -> vm.loadWrongQuestionToday(subject)
            PracticeType.TODAY_LIKE -> vm.loadLikeQuestionToday(subject)
            PracticeType.OTHER -> showQuestions(QuestionAnswerList(questions.orEmpty(), emptyList()))
        }
    }

    private fun showQuestions(result: QuestionAnswerList) {
        // Statuses are used as given only when their count equals the question count; otherwise
        // new ones are built, so 100 questions with 0 statuses yield 100 unanswered statuses.
        val statuses = if (result.questionStatusList.size == result.questionList.size) {
            result.questionStatusList
        } else {
            // A list handed in by the caller has no statuses yet.
            result.questionList.map { question ->
                cn.sylalix.cxtsdk.bean.UserQuestionStatus(question.questionId, question.subjectId).apply {
                    // The correct answer and the question type are copied from each question into
                    // its new status.
                    answer = question.answer.orEmpty()
                    questionType = question.questionType
                }
            }
        }
        // This also resets the shared index to 0, and it must come before setData, which reads the
        // statuses it installs.
        QuestionFormatter.setStatuses(statuses, isExamMode)
        adapter.replaceQuestions(result.questionList)
        // The card gets QuestionFormatter's live list, so later answers show after the next
        // notifyDataSetChanged.
        answerCardAdapter.setData(QuestionFormatter.statuses())
        updateBottomBar()
        // An empty result leaves the bar at 0/0 and reveals the empty view.
        if (result.questionList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        }
    }

    /**
     * Views are looked up on every call, so these helpers need the fragment's view to exist, or
     * requireView throws.
     */
    private fun viewPager() = requireView().findViewById<ViewPager2>(R.id.viewPager)

    private fun currentPosition() = viewPager().currentItem

    private fun updateBottomBar() {
        val total = adapter.itemCount
        requireView().findViewById<TextView>(R.id.answerCardButton).text =
            if (total == 0) "0/0" else "${currentPosition() + 1}/$total"
        if (!isExamMode && total > 0) {
            // A missing status counts as not collected.
            val collected = QuestionFormatter.findStatus(currentQuestionId)?.collected == true
            requireView().findViewById<TextView>(R.id.collect).text = if (collected) "已收藏" else "收藏"
        }
    }

    private fun toggleCollect() {
        // With no questions there is no current id, so nothing is toggled.
        if (adapter.itemCount == 0) return
        QuestionFormatter.toggleCollect(currentQuestionId)
        updateBottomBar()
    }

    /**
     * 当前题目的id，没有题目时为0
     */
    val currentQuestionId: Long
        get() = if (adapter.itemCount == 0) 0L else adapter.getQuestion(currentPosition()).questionId

    /**
     * 答题卡是否展开
     */
    val isPanelExpanded: Boolean
        get() = requireView().findViewById<View>(R.id.answerCard).visibility == View.VISIBLE

    private fun expandPanel() {
        // The card is rebound before it is shown, so answers given while it was closed appear.
        answerCardAdapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.answerCard).visibility = View.VISIBLE
    }

    /**
     * 收起答题卡
     */
    fun collapsePanel() {
        requireView().findViewById<View>(R.id.answerCard).visibility = View.GONE
    }

    /**
     * 页面重新打开时刷新VIP权限
     */
    fun refreshVip() {
        viewModel.loadAuthority()
    }

    /**
     * 背题模式：显示答案，不能作答
     */
    fun enterReciteMode() {
        isReciteMode = true
        // Only the page now on screen is updated directly: its answer is reset, its answer view is
        // shown and its placeholder hidden.
        currentPracticeFragment()?.let { it.resetAnswer(); showAnswerOf(it) }
    }

    /**
     * 答题模式
     */
    fun enterAnswerMode() {
        isReciteMode = false
        currentPracticeFragment()?.applyAnswerState()
    }

    private fun showAnswerOf(fragment: PracticeFragment) {
        fragment.view?.findViewById<View>(R.id.answerView)?.visibility = View.VISIBLE
        fragment.view?.findViewById<View>(R.id.placeholder)?.visibility = View.GONE
    }

    private fun currentPracticeFragment(): PracticeFragment? =
        childFragmentManager.findFragmentByTag("f" + adapter.getItemId(currentPosition())) as? PracticeFragment

    /**
     * 作答结束后到下一题；错题本中答对的题可以移出
     */
    fun moveToNextQuestion() {
        answerCardAdapter.notifyDataSetChanged()
        val position = currentPosition()
        // Only outside exams and only when the room was opened with canRemove does a correct
        // answer remove the question from the wrong list; it stays on the pages of this session.
        if (canRemove && !isExamMode) {
            val status = QuestionFormatter.findStatus(currentQuestionId)
            if (status != null && status.isRight) {
                viewModel.removeWrongQuestion(status)
            }
        }
        // On the last page an exam opens the submit dialog, while practice stays where it is.
        if (position < adapter.itemCount - 1) {
            viewPager().currentItem = position + 1
        } else if (isExamMode) {
            showExamResultDialog(false)
        }
    }

    /**
     * 交卷确认；back为true时是按了返回键
     */
    fun showExamResultDialog(back: Boolean) {
        // After submission, any later call, including one from the back key, only closes the
        // activity.
        if (examSubmitted) {
            activity?.finish()
            return
        }
        val statuses = QuestionFormatter.statuses()
        // Answered means a temporary answer exists; with 100 statuses and 37 answered, the message
        // gives 37 answered and 63 unanswered.
        val done = statuses.count { it.hasTempAnswer() }
        val message = "已答${done}题，未答${statuses.size - done}题，确定交卷吗？"
        (activity as? ExamActivity)?.onTimingPaused()
        ConfirmDialog(requireContext(), if (back) "退出考试" else "交卷", message, "继续答题", "交卷", false,
            cancelEvent = {
                it.dismiss()
                (activity as? ExamActivity)?.restartCountdown()
            },
            confirmEvent = {
                it.dismiss()
                submitExam()
            }).show()
    }

    /**
     * 考试时间到，直接交卷
     */
    fun showTimeOverDialog() {
        // Records the result without the score dialog, then shows the same message under its own
        // title; if the exam was already submitted, nothing is recorded again.
        val result = submitExam(showResult = false)
        ConfirmDialog(requireContext(), "考试时间到", resultMessage(result), "确定", { dialog ->
            dialog.dismiss()
            activity?.finish()
        }, false).show()
    }

    /**
     * 离开考试超过一分钟回来时提示，确认后继续计时
     */
    fun showWrongQuestionDialog(remaining: String) {
        ConfirmDialog(requireContext(), "考试提醒", "考试剩余时间$remaining，请勿离开考试页面", "继续考试", { dialog ->
            dialog.dismiss()
            (activity as? ExamActivity)?.restartCountdown()
        }, false).show()
    }

    private fun submitExam(showResult: Boolean = true): ExamResult {
        // The result is rebuilt on every call, but the record and the listener run only on the
        // first call.
        val result = buildExamResult()
        if (!examSubmitted) {
            examSubmitted = true
            val end = System.currentTimeMillis()
            val subjectId = QuestionConfig.getSubjectId(subject)
            viewModel.addExamRecord(
                ExamRecord(0, result.score, result.passExam, (end - examStartTime) / 1000, examStartTime,
                    subjectId, result.rightCount, result.wrongCount, result.totalCount())
            )
            SDKManager.examResultListener?.onExamFinish(subjectId, result.score, result.passExam, examStartTime, end)
        }
        if (showResult) {
            ConfirmDialog(requireContext(), "考试成绩", resultMessage(result), "确定", { dialog ->
                dialog.dismiss()
                activity?.finish()
            }, false).show()
        }
        return result
    }

    private fun resultMessage(result: ExamResult) =
        "得分${result.score}分，${if (result.passExam) "合格" else "不合格"}\n答对${result.rightCount}题，答错${result.wrongCount}题，未答${result.undoneCount}题"

    /**
     * 计分：车型有按题型的分值时按题型计分，否则按题数折算成百分制
     */
    private fun buildExamResult(): ExamResult {
        val carStyle = QuestionConfig.carStyle
        // Questions are taken from the adapter in page order, and their statuses are looked up by
        // id.
        val questionList = (0 until adapter.itemCount).map { adapter.getQuestion(it) }
        val wrongList = mutableListOf<Question>()
        var right = 0
        var undone = 0
        var typedScore = 0
        questionList.forEach { question ->
            val status = QuestionFormatter.findStatus(question.questionId)
            when {
                // A question with no status counts as unanswered.
                status == null || !status.hasTempAnswer() -> undone++
                status.isRight -> {
                    right++
                    typedScore += when (QuestionType.fromType(question.questionType)) {
                        QuestionType.JUDGE -> carStyle.judgeScore
                        QuestionType.MULTI_CHOICE -> carStyle.multiScore
                        else -> carStyle.singleScore
                    }
                }
                else -> wrongList.add(question)
            }
        }
        // Per-type scores apply whenever their sum is positive; otherwise the percentage is
        // truncated, so 45 right of 50 gives 90 and 2 of 3 gives 66.
        val byType = carStyle.judgeScore + carStyle.singleScore + carStyle.multiScore > 0
        val score = when {
            byType -> typedScore
            questionList.isEmpty() -> 0
            else -> right * 100 / questionList.size
        }
        // Passing uses >=, so a score of 90 passes a passScore of 90.
        return ExamResult(subject, score >= carStyle.passScore, score, wrongList.size, right, undone, questionList, wrongList)
    }

    companion object {
        /** 当前是考试 */
        var isExamMode = false

        /** 背题模式，不能作答 */
        var isReciteMode = false

        /**
         * Every option travels as a fragment argument, so it survives fragment recreation; each
         * Question in the list must be Serializable.
         */
        fun newInstance(
            practiceType: PracticeType,
            questions: ArrayList<Question>?,
            chapterId: Int = 0,
            tagId: String? = null,
            canRemove: Boolean = false,
            needTimer: Boolean = false
        ) = PracticeRoomFragment().apply {
            arguments = Bundle().apply {
                putSerializable("ex|practice_type", practiceType)
                // The list is stored only when given, so a missing list reads back as null in
                // onCreate.
                questions?.let { putSerializable("ex|question_list", it) }
                putInt("ex|chapter_id", chapterId)
                putString("ex|tag_id", tagId)
                putBoolean("ex|can_remove", canRemove)
                putBoolean("ex|need_timer", needTimer)
            }
        }
    }
}
