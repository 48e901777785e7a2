/*
 * Publishes question and chapter statistics for one subject through LiveData fields that the UI
 * can observe. Each public method wraps its work in launchTryBlock, computes a result inside
 * launchIO with the inherited recordDao or questionDao, and assigns that result to a field. The
 * like and wrong counting methods write to the same questionCount and questionCountToday fields,
 * so those fields hold whichever count was assigned last. listChapter loads the chapters, lets the
 * configured car style pick a helper that sets each chapter's order, and then sorts the chapters
 * by that order with ChapterOrderComparator.
 */
package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.bean.Chapter
import cn.sylalix.cxtsdk.bean.QuestionCount
import cn.sylalix.cxtsdk.bean.SkillBean
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class QuestionViewModel : BaseQuestionViewModel() {

    /**
     * questionCount and questionCountToday are shared by the like and wrong counting methods. The
     * two clean results hold whatever the matching delete call returns.
     */
    val questionCounts = MutableLiveData<List<QuestionCount>>()
    val questionCount = MutableLiveData<Int>()
    val questionCountToday = MutableLiveData<Int>()
    val cleanLikeResult = MutableLiveData<Int>()
    val cleanWrongResult = MutableLiveData<Int>()
    val chapters = MutableLiveData<List<Chapter>>()
    val skills = MutableLiveData<List<SkillBean>>()

    /**
     * 获取当天0点的时间戳
     */
    private fun computeTodayStartMillis(): Long {
        // Midnight of the current day in the default time zone, with hour, minute, second and
        // millisecond cleared.
        val cal = Calendar.getInstance()
        val now = Date()
        cal.time = now
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    fun countLikeQuestionToday(subject: Int) {
        launchTryBlock {
            questionCountToday.value = launchIO {
                // The window runs from today's midnight to that midnight plus 86,400,000 ms, which
                // is one day of milliseconds.
                val todayEnd = computeTodayStartMillis() + TimeUnit.DAYS.toMillis(1)
                recordDao.countLikeRecordsBetween(subject, computeTodayStartMillis(), todayEnd)
            }
        }
    }

    fun cleanWrongQuestion(subject: Int) {
        launchTryBlock {
            cleanWrongResult.value = launchIO {
                // The value returned by deleteWrongRecords is posted as is, and its meaning comes
                // from recordDao.
                recordDao.deleteWrongRecords(subject)
            }
        }
    }

    fun countLikeQuestion(subject: Int) {
        launchTryBlock {
            questionCount.value = launchIO {
                recordDao.countLikeRecords(subject)
            }
        }
    }

    fun countWrongQuestion(subject: Int) {
        launchTryBlock {
            // Writes to the same field as countLikeQuestion, so an observer cannot tell which kind
            // of count arrived without knowing which method was called.
            questionCount.value = launchIO {
                recordDao.countWrongRecords(subject)
            }
        }
    }

    fun countWrongQuestionToday(subject: Int) {
        launchTryBlock {
            questionCountToday.value = launchIO {
                // Builds the same day window as countLikeQuestionToday, inline: today's midnight
                // up to that midnight plus one day.
                val cal = Calendar.getInstance()
                val now = Date()
                cal.time = now
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val todayStart = cal.timeInMillis
                val todayEnd = todayStart + TimeUnit.DAYS.toMillis(1)
                recordDao.countWrongRecordsBetween(subject, todayStart, todayEnd)
            }
        }
    }

    fun listImageTypeQuestionCount(subject: Int) {
        launchTryBlock {
            // The list is filled inside launchIO and published in a single assignment once
            // launchIO has returned, instead of item by item.
            val counts = mutableListOf<QuestionCount>()
            launchIO {
                // The total counts come first in the list, followed by one entry for each type
                // row.
                counts.addAll(questionDao.getTotalQuestionCounts(subject))
                questionDao.getQuestionCountsByType(subject).forEach {
                    // Type 0 maps to WEN_ZI, 1 to TU_WEN, and any other value to DONG_HUA. Rows of
                    // type 2 and type 3 would therefore add two separate DONG_HUA entries rather
                    // than one summed count.
                    when (it.type) {
                        0 -> {
                            counts.add(QuestionCount(PracticeType.WEN_ZI.type, it.c))
                        }

                        1 -> {
                            counts.add(QuestionCount(PracticeType.TU_WEN.type, it.c))
                        }

                        else -> {
                            counts.add(QuestionCount(PracticeType.DONG_HUA.type, it.c))

                        }
                    }

                }
            }
            questionCounts.value = counts
        }
    }

    fun countSkillQuestion(subject: Int, skills: List<SkillBean>) {
        launchTryBlock {
            // The parameter shadows the skills property, which is why the receiver is qualified
            // here.
            this@QuestionViewModel.skills.value = launchIO {
                skills.forEach {
                    // Each SkillBean passed in is changed in place, and the same list object is
                    // posted, so the caller's list also ends up carrying the counts.
                    it.count = questionDao.countQuestionsByTag(subject, it.tagId)
                }
                skills
            }
        }
    }


    fun cleanLikeQuestion(subject: Int) {
        launchTryBlock {
            cleanLikeResult.value = launchIO {
                recordDao.deleteLikeRecords(subject)
            }
        }
    }


    fun listChapter(subject: Subject) {
        launchTryBlock {
            val netChapters = mutableListOf<Chapter>()
            launchIO {
                val subjectCode = QuestionConfig.ConfigHolder.getSubjectCode(subject)
                val chapterList = questionDao.getChapterList(subjectCode)
                val carStyle = QuestionConfig.ConfigHolder.getCarStyle()

                // 根据车型分配章节顺序
                if (carStyle == CarStyle.XIAOCHE) {
                    // Each helper sets order to position plus one for chapters whose id appears in
                    // that car style's id table. Chapters whose ids are missing from the table
                    // keep whatever order value they already had.
                    applyXiaocheChapterOrder(subject, chapterList)
                } else if (carStyle == CarStyle.KECHE) {
                    applyKecheChapterOrder(subject, chapterList)
                } else if (carStyle == CarStyle.HUOCHE) {
                    applyHuocheChapterOrder(subject, chapterList)
                } else {
                    applyChapterSequence(chapterList)
                }
                // Sorting must come after the order values are assigned. sortedWith is stable, so
                // chapters with equal order stay in the order the query returned them.
                netChapters.addAll(chapterList.sortedWith(ChapterOrderComparator()))
            }
            chapters.value = netChapters

        }
    }

    /**
     * For XIAOCHE, subject ONE matches six ids from chapterIdsOne and other subjects match seven
     * from chapterIdsOther. For example, a chapter whose id equals chapterIdsOther[2] gets order
     * 3.
     */
    private fun applyXiaocheChapterOrder(subject: Subject, chapterList: List<Chapter>) {
        for (chapter in chapterList) {
            if (subject == Subject.ONE) {
                when (chapter.chapterId) {
                    ExamRepository.chapterIdsOne[0] -> chapter.order = 1
                    ExamRepository.chapterIdsOne[1] -> chapter.order = 2
                    ExamRepository.chapterIdsOne[2] -> chapter.order = 3
                    ExamRepository.chapterIdsOne[3] -> chapter.order = 4
                    ExamRepository.chapterIdsOne[4] -> chapter.order = 5
                    ExamRepository.chapterIdsOne[5] -> chapter.order = 6
                }
            } else {
                when (chapter.chapterId) {
                    ExamRepository.chapterIdsOther[0] -> chapter.order = 1
                    ExamRepository.chapterIdsOther[1] -> chapter.order = 2
                    ExamRepository.chapterIdsOther[2] -> chapter.order = 3
                    ExamRepository.chapterIdsOther[3] -> chapter.order = 4
                    ExamRepository.chapterIdsOther[4] -> chapter.order = 5
                    ExamRepository.chapterIdsOther[5] -> chapter.order = 6
                    ExamRepository.chapterIdsOther[6] -> chapter.order = 7
                }
            }
        }
    }

    /**
     * For HUOCHE, subject ONE uses idsB1 and other subjects use idsB2, with six positions each
     * mapped to orders 1 to 6.
     */
    private fun applyHuocheChapterOrder(subject: Subject, chapterList: List<Chapter>) {
        for (chapter in chapterList) {
            if (subject == Subject.ONE) {
                when (chapter.chapterId) {
                    ExamRepository.idsB1[0] -> chapter.order = 1
                    ExamRepository.idsB1[1] -> chapter.order = 2
                    ExamRepository.idsB1[2] -> chapter.order = 3
                    ExamRepository.idsB1[3] -> chapter.order = 4
                    ExamRepository.idsB1[4] -> chapter.order = 5
                    ExamRepository.idsB1[5] -> chapter.order = 6
                }
            } else {
                when (chapter.chapterId) {
                    ExamRepository.idsB2[0] -> chapter.order = 1
                    ExamRepository.idsB2[1] -> chapter.order = 2
                    ExamRepository.idsB2[2] -> chapter.order = 3
                    ExamRepository.idsB2[3] -> chapter.order = 4
                    ExamRepository.idsB2[4] -> chapter.order = 5
                    ExamRepository.idsB2[5] -> chapter.order = 6
                }
            }
        }
    }

    /**
     * For KECHE, subject ONE matches five ids from idsA1 (orders 1 to 5), and other subjects match
     * six ids from idsA2 (orders 1 to 6).
     */
    private fun applyKecheChapterOrder(subject: Subject, chapterList: List<Chapter>) {
        for (chapter in chapterList) {
            if (subject == Subject.ONE) {
                when (chapter.chapterId) {
                    ExamRepository.idsA1[0] -> chapter.order = 1
                    ExamRepository.idsA1[1] -> chapter.order = 2
                    ExamRepository.idsA1[2] -> chapter.order = 3
                    ExamRepository.idsA1[3] -> chapter.order = 4
                    ExamRepository.idsA1[4] -> chapter.order = 5
                }
            } else {
                when (chapter.chapterId) {
                    ExamRepository.idsA2[0] -> chapter.order = 1
                    ExamRepository.idsA2[1] -> chapter.order = 2
                    ExamRepository.idsA2[2] -> chapter.order = 3
                    ExamRepository.idsA2[3] -> chapter.order = 4
                    ExamRepository.idsA2[4] -> chapter.order = 5
                    ExamRepository.idsA2[5] -> chapter.order = 6
                }
            }
        }
    }

    // 其他车型按列表原有顺序编号
    private fun applyChapterSequence(chapterList: List<Chapter>) {
        // A three-chapter list gets orders 1, 2 and 3, so the later sort keeps the query order
        // unchanged.
        chapterList.forEachIndexed { index, chapter ->
            chapter.order = index + 1
        }
    }


}
