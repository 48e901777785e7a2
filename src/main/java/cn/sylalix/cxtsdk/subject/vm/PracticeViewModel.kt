/*
 * Loads practice and exam question sets for a subject and publishes them, together with
 * per-question answer statuses, through LiveData. Each public loader hands a query lambda to
 * generateQuestion, which runs it in an IO coroutine inside launchTryBlock. publishQuestions then
 * pairs the questions with statuses built by fillStatusList and posts a QuestionAnswerList. When
 * history is requested, stored records from recordDao are reused, and any missing ones are built
 * from the question itself. Other entry points post answer-card statuses alone, reset a
 * wrong-question record, store an exam record or refresh VIP authority.
 */
package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.bean.ExamRecord
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.bean.QuestionAnswerList
import cn.sylalix.cxtsdk.bean.UserQuestionStatus
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.VipRepository
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class PracticeViewModel : BaseQuestionViewModel() {

    /**
     * Receives one QuestionAnswerList per loader call through postValue, because the producer runs
     * on an IO coroutine, so rapid successive loads may reach observers as only the last value.
     */
    val questionAnswerLiveData = MutableLiveData<QuestionAnswerList>()

    /**
     * Filled only by buildAnswerCardData, and carries statuses without the question list.
     */
    val answerStatusLiveData = MutableLiveData<List<UserQuestionStatus>>()

    /**
     * Maps a Subject to the type key that every DAO query here filters on, using
     * QuestionConfig.holder.
     */
    private fun Subject.toType() = QuestionConfig.holder.typeOf(this)

    /**
     * 获取考前猜题题目
     */
    fun loadGuessQuestionBeforeExam(subject: Subject) =
        generateQuestion(subject, false) {
           ExamRepository().generateExamForStyle(subject)
        }

    /**
     * 获取喜欢的题目
     */
    fun loadLikeQuestion(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getLikeQuestions(subject.toType())
    }

    /**
     * 获取今天喜欢的题目
     */
    fun loadLikeQuestionToday(subject: Subject) = generateQuestion(subject, true) {
         // Queries the half-open window from local midnight to the same time 24 hours later, for
         // example today 00:00 up to tomorrow 00:00.
         val start = getTodayStartMillis()
         val end = start + TimeUnit.DAYS.toMillis(1)

          questionDao.getLikeQuestionsBetween(subject.toType(),start, end)

    }

    /**
     * 获取智能题目
     */
    fun loadQuestionByAI(subject: Subject) = generateQuestion(subject, true){
        ExamRepository().getSortedQuestions(subject)
    }

    /**
     * 获取难度题目
     */
    fun loadQuestionByDifficulty(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getQuestionsByDifficulty(subject.toType())
    }

    /**
     * 按科目获取题目
     */
    fun loadQuestionBySubject(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getQuestionsBySubject(subject.toType())
    }

    /**
     * 获取文字题目
     */
    fun loadQuestionText(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getTextQuestions(subject.toType())
    }

    /**
     * 获取图文题目
     */
    fun loadQuestionTextImage(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getTextImageQuestions(subject.toType())
    }

    /**
     * 获取未做题目
     */
    fun loadQuestionUndone(subject: Subject) = generateQuestion(subject, true) {
        questionDao.getUndoneQuestions(subject.toType())
    }

    /**
     * 获取错题
     */
    fun loadWrongQuestion(subject: Subject)  = generateQuestion(subject, true) {
        questionDao.getWrongQuestions(subject.toType())
    }

    /**
     * 获取今日错题
     */
    fun loadWrongQuestionToday(subject: Subject)= generateQuestion(subject, true) {
        val start = getTodayStartMillis()
        val end = start + TimeUnit.DAYS.toMillis(1)

        questionDao.getWrongQuestionsBetween(subject.toType(), start, end)

    }
    /**
     * Zeroes every field below the day so the result is the start of the current day in Calendar's
     * default time zone; leaving any field set would push the window's start into the day.
     */
    private fun getTodayStartMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
    /**
     * 获取50题
     */
    fun loadFiftyQuestions(subject: Subject)  = generateQuestion(subject, true) {
       ExamRepository().generatePracticeExam(subject)
    }

    /**
     * 获取动画题目
     */
    fun loadQuestionAnimation(subject: Subject)  = generateQuestion(subject, true) {
        questionDao.getAnimationQuestions(subject.toType())
    }

    /**
     * 刷新权限
     */
    fun loadAuthority() {
        launchTryBlock  {
           launchIO {
                // The returned item list replaces the authorities held by VipManager.
                val res = VipRepository().listAuthority()
                VipManager.updateAuthority(res.data!!.itemList)
            }
        }
    }

    /**
     * 添加考试记录
     */
    fun addExamRecord(record: ExamRecord) {
        launchTryBlock{

            launchIO {
                // The exam record is written through bookmarkDao.
                bookmarkDao.insert(record)
            }

        }
    }
    /**
     *  获取考试题目
     */
    fun loadExamQuestion(subject: Subject) = generateQuestion(subject, false){
        // Uses the same exam-style generator as loadGuessQuestionBeforeExam and also skips
        // history; the labeled return just yields the list from the lambda.
        val questionList = ExamRepository().generateExamForStyle(subject)

        return@generateQuestion questionList
    }

    /**
     * 根据练习类型加载题目
     */
    fun loadQuestionByPracticeType(subject: Subject, practiceType: PracticeType) = generateQuestion(subject, true) {
        questionDao.getQuestionsByPracticeType(subject.toType(), practiceType.type)
    }

    /**
     * 根据章节ID加载题目
     */
    fun loadQuestionByChapter(subject: Subject, chapterId: Int?) {
        // With a null chapterId no query runs and nothing is posted, so observers keep the
        // previous list.
        chapterId?.let { const ->
            generateQuestion(subject, true) {
                questionDao.getQuestionsByChapter(subject.toType(), const)
            }
        }
    }

    /**
     * 根据标签加载题目
     */
    fun loadQuestionByTag(subject: Subject, tagId: String?) {
        // With a null tagId no query runs and nothing is posted.
        tagId?.let { const ->
            generateQuestion(subject, true) {
                questionDao.getQuestionsByTag(subject.toType(), const)
            }
        }
    }

    /**
     * Rebuilds statuses for a list the caller already holds and posts them to answerStatusLiveData
     * without re-sending the questions.
     */
    fun buildAnswerCardData(
        subject: Subject,
        questionList: List<Question>,
        needHistoryAnswer: Boolean
    ) {

        launchTryBlock {
            launchIO {
                val statusList = arrayListOf<UserQuestionStatus>()
                fillStatusList(subject, questionList, statusList, needHistoryAnswer)
                answerStatusLiveData.postValue(statusList)
            }
        }

    }

    fun removeWrongQuestion(questionStatus: UserQuestionStatus) {

        launchTryBlock {
            launchIO {
                // Mutates the caller's object in place before writing it, so the caller's instance
                // also shows zero wrong counts and the new updateTime.
                questionStatus.apply {
                    wrongTimes = 0
                    wrongTime = 0
                    updateTime = System.currentTimeMillis()
                }
                recordDao.update(questionStatus)
            }
        }

    }

    /**
     * Runs the lambda inside the IO block so DAO and repository calls stay off the main thread;
     * the public loaders therefore return Unit, and results arrive only through LiveData.
     */
    private fun generateQuestion(
        subject: Subject,
        needHistoryAnswer: Boolean,
        listQuestion: () -> List<Question>
    ) {
        launchTryBlock {
            launchIO {
                val questions = listQuestion()
                publishQuestions(questions, subject, needHistoryAnswer)
            }
        }

    }

    private fun publishQuestions(
        list: List<Question>,
        subject: Subject,
        needHistoryAnswer: Boolean,
    ) {
        val statusList = arrayListOf<UserQuestionStatus>()

        fillStatusList(subject, list, statusList, needHistoryAnswer)

        // Statuses line up with questions by index, since fillStatusList adds exactly one status
        // per question in list order.
        val result = QuestionAnswerList(list, statusList)

        questionAnswerLiveData.postValue(result)

    }

    private fun fillStatusList(
        subject: Subject,
        list: List<Question>,
        statusList: ArrayList<UserQuestionStatus>,
        needHistoryAnswer: Boolean
    ) {
        if (needHistoryAnswer) {
            // Below 1000 questions it fetches by an id array; at 1000 or more it fetches every
            // status of the subject type instead. For example, 999 questions trigger the id query
            // and 1000 trigger the subject query. Extra rows from the subject query are ignored,
            // because matching below goes by questionId.
            val historyStatus = if (list.size < 1000) {
                recordDao.getStatusesByIds(list.map { it.questionId }.toLongArray())
            } else {
                // 题目过多时按科目查询
                recordDao.getStatusesBySubject(subject.toType())
            }
            // For each question, the first stored status with the same questionId is reused; it is
            // refreshed with the question's answer and type before being added. Each lookup scans
            // the whole history list.
            list.forEach { question ->
                historyStatus.find { it.questionId == question.questionId }?.run {
                    // run returns the Boolean from add, which is true for an ArrayList, so the
                    // elvis fallback fires only when find returns null.
                    answer = question.answer.orEmpty()
                    questionType = question.questionType
                    statusList.add(this)
                } ?: statusList.add(question.toStatus())
            }
        } else {
            list.forEach { question ->
                statusList.add(question.toStatus())
            }
        }
    }

    private fun Question.toStatus(): UserQuestionStatus {
        // A new status keyed by questionId and subjectId, carrying the question's answer (an empty
        // string when null) and its type.
        return UserQuestionStatus(questionId, subjectId).apply {
            answer = this@toStatus.answer.orEmpty()
            questionType = this@toStatus.questionType
        }
    }

}
