/*
 * Holds the answer state of the question set now on screen: one UserQuestionStatus per question,
 * the current page index and whether the set is an exam. setStatuses must run before any lookup,
 * because every other method finds a status by questionId in that list and quietly does nothing
 * when the id is absent. In practice mode answers are counted and written to the database on
 * AppContext's executor, while exam answers stay in memory only; collect toggles are written in
 * both modes.
 */
package cn.sylalix.cxtsdk.question

import cn.sylalix.cxtsdk.bean.UserQuestionStatus
import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.fly.AppContext

/**
 * 当前练习/考试的作答状态：每道题的UserQuestionStatus、当前题目位置；练习时作答结果写入数据库
 */
object QuestionFormatter {

    val shared get() = this

    /**
     * Replaced as a whole by setStatuses; statuses() returns this live list, so callers see later
     * changes.
     */
    private val statuses = mutableListOf<UserQuestionStatus>()

    private var currentIndex = 0

    /** 考试时只保存在内存里 */
    private var examMode = false

    fun setStatuses(list: List<UserQuestionStatus>, isExam: Boolean) {
        statuses.clear()
        statuses.addAll(list)
        examMode = isExam
        currentIndex = 0
    }

    fun statuses(): List<UserQuestionStatus> = statuses

    fun currentIndex() = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun findStatus(questionId: Long): UserQuestionStatus? = statuses.firstOrNull { it.questionId == questionId }

    /**
     * 记录作答。练习时累计对错次数并保存，考试时只记在本次考试中
     */
    fun saveAnswer(questionId: Long, answer: String) {
        // Both the temporary and the user answer are set before the mode check, so isFinished and
        // hasAnswered see exam answers too.
        val status = findStatus(questionId) ?: return
        status.tempAnswer = answer
        status.userAnswer = answer
        if (examMode) {
            status.examDone = true
            return
        }
        val now = System.currentTimeMillis()
        // isRight is read after userAnswer has been set; for example, two right answers then a
        // wrong one leave rightTimes 2, wrongTimes 1 and continuousRightTimes 0.
        if (status.isRight) {
            status.rightTimes++
            status.continuousRightTimes++
        } else {
            status.wrongTimes++
            status.continuousRightTimes = 0
            status.wrongTime = now
        }
        status.updateTime = now
        save(status)
    }

    /**
     * 切换收藏
     */
    fun toggleCollect(questionId: Long): Boolean {
        val status = findStatus(questionId) ?: return false
        status.collected = !status.collected
        // Removing a question from the collection sets collectedTime back to 0.
        status.collectedTime = if (status.collected) System.currentTimeMillis() else 0L
        status.updateTime = System.currentTimeMillis()
        save(status)
        return status.collected
    }

    private fun save(status: UserQuestionStatus) {
        // The background insert receives the result of status.copy(), taken now, rather than the
        // live status object.
        val copy = status.copy()
        AppContext.execute(Runnable {
            QuestionDatabase.getDatabase(AppContext.getApplication()).getSubjectDao().insert(copy)
        })
    }

    /**
     * 本题作答已结束：考试中作答即结束，练习中答对才结束(答错留在本题看解析)
     */
    fun isFinished(questionId: Long): Boolean {
        val status = findStatus(questionId) ?: return false
        if (!status.hasTempAnswer()) return false
        return examMode || status.isRight
    }

    /**
     * 为true时不能再点选项：本次已经作答
     */
    fun hasAnswered(questionId: Long): Boolean = findStatus(questionId)?.hasTempAnswer() == true

    /**
     * 答案的显示：选项序号(一位数字，"1,3" 或 "13")显示为字母 "AC"，判断题显示 正确/错误
     */
    fun formatAnswer(answer: String?, questionType: Int = QuestionType.SINGLE_CHOICE.type): String {
        // Non-digit characters and 0 are dropped, so "1,3" and "13" both become "13", and a value
        // with no digits formats as an empty string.
        val signs = answer.orEmpty().filter { it in '1'..'9' }
        if (signs.isEmpty()) return ""
        if (questionType == QuestionType.JUDGE.type) {
            // For a judge question only the first digit counts: 1 means correct and any other
            // digit means wrong.
            return if (signs[0] == '1') "正确" else "错误"
        }
        // Each digit maps by its offset from '1': '1' becomes A, '3' becomes C and '9' becomes I.
        return signs.map { 'A' + (it - '1') }.joinToString("")
    }
}
