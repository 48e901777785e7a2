/*
 * Builds exam question lists from the question database according to the configured car style and
 * subject. Each public generator creates a list and hands it to a per-style fill routine, which
 * walks parallel companion arrays of chapter ids and per-chapter counts. If that routine throws
 * ExamGeneratorException, the list is cleared and refilled with flat random draws per question
 * type. A chapter draw either asks the dao for a random limited set or samples the whole chapter
 * by difficulty weight. The companion examRule and SDKManager.examConfig steer the styles handled
 * by generatorOtherCarStyle, and getSortedQuestions reorders a generated paper by difficulty.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.ExamRuleBean
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.cxtsdk.db.dao.QuestionDao
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.QuestionType
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.vm.ExamPaperIndexConverter
import cn.sylalix.fly.AppContext
import cn.sylalix.fly.utils.ThreadUtils
import java.util.Random

class ExamRepository {


  /**
   * Lazy, so the database is opened on the first query rather than at construction, using the
   * application context.
   */
  private val questionDao: QuestionDao by lazy {
    QuestionDatabase.getDatabase(AppContext.getApplication()).getQuestionDao()
  }

  private fun loadJudgeQuestions(subject: Subject) =
    questionDao.queryByType(QuestionConfig.subjectKey(subject), QuestionType.JUDGE.type)

  private fun loadMultiQuestions(subject: Subject) =
    questionDao.queryByType(QuestionConfig.subjectKey(subject), QuestionType.MULTI_CHOICE.type)

  private fun loadSingleQuestions(subject: Subject) =
    questionDao.queryByType(QuestionConfig.subjectKey(subject), QuestionType.SINGLE_CHOICE.type)

  /**
   * Draws each chapter with a random limited dao query, so judge questions come first, then
   * single-choice, then multi-choice. Car styles other than the three listed return an empty list.
   */
  fun generateExam(subject: Subject): MutableList<Question> {
    val qList: MutableList<Question> = ArrayList(subject.totalQuestion)
    when (QuestionConfig.carStyle()) {
      CarStyle.XIAOCHE -> {
        try {
          fillXiaocheQuestions(subject, qList, true)
        } catch (e: ExamGeneratorException) {
          // The fill routine may already have added some chapters before throwing, which is why
          // the fallback clears the list before refilling it.
          fillFallbackQuestions(subject, qList)
        }
      }
      CarStyle.KECHE -> {
        try {
          fillKecheQuestions(subject, qList, true)
        } catch (e: ExamGeneratorException) {
          fillFallbackQuestions(subject, qList)
        }
      }
      CarStyle.HUOCHE -> {
        try {
          fillHuocheQuestions(subject, qList, true)
        } catch (e: ExamGeneratorException) {
          fillFallbackQuestions(subject, qList)
        }
      }
      else -> Unit
    }

    return qList
  }

  /**
   * Same flow as generateExam, but chapters are sampled by difficulty weight (limitInQuery false),
   * and every other car style is routed to generatorOtherCarStyle instead of yielding an empty
   * list.
   */
  fun generateExamForStyle(subject: Subject): MutableList<Question> {
    val qList: MutableList<Question> = ArrayList(subject.totalQuestion)
    when (val carStyle = QuestionConfig.carStyle()) {
      CarStyle.XIAOCHE -> {
        try {
          fillXiaocheQuestions(subject, qList, false)
        } catch (e: ExamGeneratorException) {
          fillFallbackQuestions(subject, qList)
        }
      }
      CarStyle.KECHE -> {
        try {
          fillKecheQuestions(subject, qList, false)
        } catch (e: ExamGeneratorException) {
          fillFallbackQuestions(subject, qList)
        }
      }
      CarStyle.HUOCHE -> {
        try {
          fillHuocheQuestions(subject, qList, false)
        } catch (e: ExamGeneratorException) {
          fillFallbackQuestions(subject, qList)
        }
      }
      else -> generatorOtherCarStyle(carStyle, qList, subject)
    }

    return qList
  }

  /**
   * Prefers primary questions and tops up from the secondary pool to exactly 50. Example: 30
   * primary questions plus 20 shuffled secondary ones give 50, returned shuffled.
   */
  fun generatePracticeExam(subject: Subject): List<Question> {
    val qList: MutableList<Question> = ArrayList(subject.totalQuestion)
    qList.addAll(questionDao.queryPrimary(QuestionConfig.subjectKey(subject)))
    if (qList.size < 50) {
      val pool = questionDao.querySecondary(QuestionConfig.subjectKey(subject))
      // The secondary pool must hold at least the missing count, or subList throws
      // IndexOutOfBoundsException.
      qList.addAll(pool.shuffled().subList(0, 50 - qList.size))
      return qList.shuffled()
    } else {
      // With 50 or more primary questions, the first 50 in dao order are kept and only their order
      // is shuffled.
      return qList.subList(0, 50).shuffled()
    }
  }

  /**
   * In debug builds a toast names the car style and subject whose paper failed. The refill uses
   * plain shuffled draws per type with no chapter constraints.
   */
  private fun fillFallbackQuestions(subject: Subject, qList: MutableList<Question>) {
    if (AppContext.isDebugBuild()) {
      ThreadUtils.showToast(QuestionConfig.carStyle().desc + "," + QuestionConfig.currentSubject().shortName + "模拟考试出题异常")
    }
    qList.clear()
    // Subject ONE gets 40 judge + 60 single = 100 questions; others get 20 + 20 + 10 = 50,
    // matching the totals of the per-chapter count arrays.
    if (subject == Subject.ONE) {
      qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 40))
      qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 60))
      return
    }
    qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 20))
    qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 20))
    qList.addAll(drawRandomQuestions(subject, QuestionType.MULTI_CHOICE, 10))
  }

  private fun generatorOtherCarStyle(
    carStyle: CarStyle,
    qList: MutableList<Question>,
    subject: Subject
  ) {
    when (carStyle) {
      CarStyle.ZGZ_KEYUN, CarStyle.ZGZ_HUOYUN, CarStyle.ZGZ_JXJY_KEYUN, CarStyle.ZGZ_JXJY_HUOYUN -> {
        qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 40))
        qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 40))
        qList.addAll(drawRandomQuestions(subject, QuestionType.MULTI_CHOICE, 10))
      }
      CarStyle.ZGZ_CHUZUCHE -> {
        qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 40))
        qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 50))
        qList.addAll(drawRandomQuestions(subject, QuestionType.MULTI_CHOICE, 10))
      }
      // Precedence: a configured examRule overrides the counts 15/20/10; otherwise a non-empty
      // testPaperIndex supplies fixed question ids; otherwise the default counts are used.
      CarStyle.ZGZ_JXJY_JIAOLIAN -> run {
        var jc = 15
        var sc = 20
        var mc = 10
        // The Runnable reads jc, sc and mc only when run, so the examRule assignments made before
        // run() take effect.
        val fillByCounts = Runnable {
          qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, jc))
          qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, sc))
          qList.addAll(drawRandomQuestions(subject, QuestionType.MULTI_CHOICE, mc))
        }
        val config = SDKManager.examConfig
        if (config != null) {
          // a configured exam rule overrides the default counts
          if (config.examRule != null) {
            config.examRule?.let {
              jc = it.justifyTotal
              sc = it.singleTotal
              mc = it.multiTotal
            }
            fillByCounts.run()
            return@run
          }
          // otherwise a fixed test paper is used when one is configured
          config.testPaperIndex?.let {
            val size = it.size
            if (size != 0) {
              // A null conversion result falls back to the default counts rather than leaving the
              // list empty.
              val questionIds = ExamPaperIndexConverter.toQuestionIds(it)
              if (questionIds == null) {
                fillByCounts.run()
                return@run
              }
              // The paper keeps the id order, with one dao query per id.
              for (questionId in questionIds) {
                qList.add(questionDao.queryById(questionId))
              }
              return@run
            }
          }
          fillByCounts.run()
          return@run
        }
        fillByCounts.run()
      }
      CarStyle.ZGZ_WEIXIANPIN -> {
        qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 43))
        qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 57))
      }
      CarStyle.MAN_12_FEN -> {
        qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, 40))
        qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, 60))
      }
      // Counts come from the companion examRule; while it is null nothing is added and the list
      // stays empty.
      CarStyle.ZGZ_WANGYUECHE -> examRule?.let {
        qList.addAll(drawRandomQuestions(subject, QuestionType.JUDGE, it.justifyTotal))
        qList.addAll(drawRandomQuestions(subject, QuestionType.SINGLE_CHOICE, it.singleTotal))
        qList.addAll(drawRandomQuestions(subject, QuestionType.MULTI_CHOICE, it.multiTotal))
      }
      else -> Unit
    }
  }

  /**
   * Index i of chapterIdsOne pairs with index i of judgeCountsOne and singleCountsOne. Subject ONE
   * totals 40 judge and 60 single; other subjects total 22 judge, 23 single and 5 multi across
   * chapterIdsOther.
   */
  private fun fillXiaocheQuestions(
    subject: Subject,
    qList: MutableList<Question>,
    limitInQuery: Boolean
  ) {
    if (subject == Subject.ONE) {
      val judgeList: MutableList<Question> =
        mutableListOf()
      val singleList: MutableList<Question> =
        mutableListOf()
      // Per-type lists are gathered across all chapters so the final paper is grouped by type, not
      // by chapter.
      for (i in chapterIdsOne.indices) {
        val chapterId = chapterIdsOne[i]
        val judgeQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsOne[i], limitInQuery)
        val singleQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsOne[i], limitInQuery)
        judgeList.addAll(judgeQuestions)
        singleList.addAll(singleQuestions)
      }
      qList.addAll(judgeList)
      qList.addAll(singleList)
      return
    }
    val judgeList: MutableList<Question> =
      mutableListOf()
    val singleList: MutableList<Question> =
      mutableListOf()
    val multiList: MutableList<Question> =
      mutableListOf()
    for (i in chapterIdsOther.indices) {
      val chapterId = chapterIdsOther[i]
      val judgeQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsOther[i], limitInQuery)
      val singleQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsOther[i], limitInQuery)
      val multiQuestions = drawQuestionsForChapter(
        subject,
        chapterId,
        QuestionType.MULTI_CHOICE,
        multiCountsOther[i],
        limitInQuery
      )
      judgeList.addAll(judgeQuestions)
      singleList.addAll(singleQuestions)
      multiList.addAll(multiQuestions)
    }
    qList.addAll(judgeList)
    qList.addAll(singleList)
    qList.addAll(multiList)
  }

  /**
   * Same layout as fillXiaocheQuestions with the B arrays: idsB1 with 40 judge and 60 single for
   * subject ONE; idsB2 with the shared SetC counts for 22/23/5 otherwise.
   */
  private fun fillHuocheQuestions(
    subject: Subject,
    qList: MutableList<Question>,
    limitInQuery: Boolean
  ) {
    if (subject == Subject.ONE) {
      val judgeList: MutableList<Question> =
        mutableListOf()
      val singleList: MutableList<Question> =
        mutableListOf()
      for (i in idsB1.indices) {
        val chapterId = idsB1[i]
        val judgeQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsB1[i], limitInQuery)
        val singleQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsB1[i], limitInQuery)
        judgeList.addAll(judgeQuestions)
        singleList.addAll(singleQuestions)
      }
      qList.addAll(judgeList)
      qList.addAll(singleList)
      return
    }
    val judgeList: MutableList<Question> =
      mutableListOf()
    val singleList: MutableList<Question> =
      mutableListOf()
    val multiList: MutableList<Question> =
      mutableListOf()
    for (i in idsB2.indices) {
      val chapterId = idsB2[i]
      val judgeQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsSetC[i], limitInQuery)
      val singleQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsSetC[i], limitInQuery)
      val multiQuestions = drawQuestionsForChapter(
        subject,
        chapterId,
        QuestionType.MULTI_CHOICE,
        multiCountsSetC[i],
        limitInQuery
      )
      judgeList.addAll(judgeQuestions)
      singleList.addAll(singleQuestions)
      multiList.addAll(multiQuestions)
    }
    qList.addAll(judgeList)
    qList.addAll(singleList)
    qList.addAll(multiList)
  }

  /**
   * Same layout with the A arrays: idsA1 gives 40 judge and 60 single for subject ONE; idsA2
   * reuses the SetC counts also used by idsB2.
   */
  private fun fillKecheQuestions(
    subject: Subject,
    qList: MutableList<Question>,
    limitInQuery: Boolean
  ) {
    if (subject == Subject.ONE) {
      val judgeList: MutableList<Question> =
        mutableListOf()
      val singleList: MutableList<Question> =
        mutableListOf()
      for (i in idsA1.indices) {
        val chapterId = idsA1[i]
        val judgeQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsA1[i], limitInQuery)
        val singleQuestions =
          drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsA1[i], limitInQuery)
        judgeList.addAll(judgeQuestions)
        singleList.addAll(singleQuestions)
      }
      qList.addAll(judgeList)
      qList.addAll(singleList)
      return
    }
    val judgeList: MutableList<Question> =
      mutableListOf()
    val singleList: MutableList<Question> =
      mutableListOf()
    val multiList: MutableList<Question> =
      mutableListOf()
    for (i in idsA2.indices) {
      val chapterId = idsA2[i]
      val judgeQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.JUDGE, judgeCountsSetC[i], limitInQuery)
      val singleQuestions =
        drawQuestionsForChapter(subject, chapterId, QuestionType.SINGLE_CHOICE, singleCountsSetC[i], limitInQuery)
      val multiQuestions = drawQuestionsForChapter(
        subject,
        chapterId,
        QuestionType.MULTI_CHOICE,
        multiCountsSetC[i],
        limitInQuery
      )
      judgeList.addAll(judgeQuestions)
      singleList.addAll(singleQuestions)
      multiList.addAll(multiQuestions)
    }
    qList.addAll(judgeList)
    qList.addAll(singleList)
    qList.addAll(multiList)
  }

  /**
   * With [limitInQuery] the dao returns [count] questions of the chapter directly,
   * otherwise [count] questions are picked from the whole chapter by difficulty weight.
   */
  private fun drawQuestionsForChapter(
    subject: Subject,
    chapterId: Int,
    type: QuestionType,
    count: Int,
    limitInQuery: Boolean
  ): List<Question> {
    // A zero count, as in several entries of the count arrays, skips the dao query entirely.
    return if (count > 0) {
      if (limitInQuery) {
        // The random limited query can return fewer rows than requested, so the size is checked
        // and a shortfall throws ExamGeneratorException, which triggers the caller's fallback.
        questionDao.queryRandomByChapter(QuestionConfig.subjectKey(subject), chapterId, type.type, count).also {
          checkQuestionCount(
            it.size,
            count
          )
        }
      } else {
        val candidates = questionDao.queryByChapter(QuestionConfig.subjectKey(subject), chapterId, type.type)
        // Checked before sampling so that weighted picking always has at least count candidates.
        checkQuestionCount(candidates.size, count)
        selectWeightedQuestions(candidates, count)
      }
    } else {
      emptyList()
    }
  }

  private fun selectWeightedQuestions(
    list: List<Question>,
    count: Int
  ): List<Question> {
    val picked: MutableList<Question> = ArrayList()
    pickWeightedQuestions(list, count, picked)
    // Second guard: if the sampling loop added fewer than count questions, the whole paper falls
    // back.
    if (picked.size < count) {
      throw ExamGeneratorException("出题错误")
    }
    return picked
  }

  private fun pickWeightedQuestions(
    list: List<Question>,
    count: Int,
    result: MutableList<Question>
  ) {
    if (list.size < count) {
      throw ExamGeneratorException("出题错误")
    }
    val candidates = list.toMutableList()
    // Weights are written onto the Question objects themselves. Difficulty 1..5 maps through
    // weightByDifficulty (for example 3 gives 20), below 1 gives 1, and above 5 gives 5.
    for (question in candidates) {
      if (question.difficulty < 1) {
        question.weight = 1
      } else if (question.difficulty > 5) {
        question.weight = 5
      } else {
        question.weight = weightByDifficulty[question.difficulty] ?: 1
      }
    }
    val weights = ArrayList<Int>(candidates.size)
    for (question in candidates) {
      weights.add(question.weight)
    }
    // Every weight is at least 1, so sum stays positive while candidates remain, as Random.nextInt
    // requires.
    var sum = weights.sum()
    val random = Random()
    // each round removes one question, chosen with a chance proportional to its weight
    for (i in 0 until count) {
      // Example: weights 7, 20 and 33 give sum 60. With target 25, the cumulative totals are 7 and
      // then 27 > 25, so the second question is picked.
      val target = random.nextInt(sum)
      var cumulative = 0
      for (question in candidates) {
        cumulative += question.weight
        if (cumulative > target) {
          // Removing the pick and subtracting its weight keeps target within the remaining total
          // and prevents the same question being picked twice.
          val picked = candidates.removeAt(candidates.indexOf(question))
          sum -= picked.weight
          result.add(picked)
          break
        }
      }
    }
  }

  private fun checkQuestionCount(actual: Int, required: Int) {
    if (actual < required) {
      throw ExamGeneratorException("出题错误")
    }
  }

  /**
   * At most count questions: a bank with fewer of that type (the bundled one) gives all it has.
   */
  private fun drawRandomQuestions(
    subject: Subject,
    questionType: QuestionType,
    count: Int
  ): List<Question> {
    // Each call reloads and shuffles the whole type for the subject. UNKNOWN yields nothing.
    return when (questionType) {
      QuestionType.SINGLE_CHOICE -> loadSingleQuestions(subject).shuffled().take(count)
      QuestionType.MULTI_CHOICE -> loadMultiQuestions(subject).shuffled().take(count)
      QuestionType.JUDGE -> loadJudgeQuestions(subject).shuffled().take(count)
      QuestionType.UNKNOWN -> emptyList()
    }
  }

  fun getSortedQuestions(subject: Subject): List<Question> {
    val qList: MutableList<Question> = ArrayList(subject.totalQuestion)
    qList.addAll(generateExamForStyle(subject))
    // Sorting ascending and then reversing puts the hardest first for subject ONE, capped at 50.
    // Sorting descending and then reversing puts the easiest first for other subjects.
    return if (subject == Subject.ONE) {
      qList.sortedWith(DifficultyAscComparator()).reversed()
        .subList(0, if (qList.size <= 50) qList.size else 50)
    } else {
      qList.sortedWith(DifficultyDescComparator()).reversed()
    }
  }

  companion object {

    /**
     * Shared mutable state read only by the ZGZ_WANGYUECHE branch; it must be set before
     * generating that style.
     */
    var examRule: ExamRuleBean? = null

    var instance: ExamRepository? = null

    /**
     * The chapter id arrays are parallel to the private count arrays below; their lengths must
     * match or indexing throws.
     */
    val chapterIdsOne = arrayOf(1, 30, 40, 46, 7, 55)
    val chapterIdsOther: Array<Int> = arrayOf(200, 68, 75, 81, 88, 92, 95)

    /**
     * The weights add up to 100, so for a chapter spread evenly across difficulties each weight
     * behaves like a percentage chance.
     */
    private val weightByDifficulty = mapOf<Int, Int>(
      1 to 7, 2 to 13, 3 to 20, 4 to 27, 5 to 33
    )

    private val judgeCountsOne = arrayOf(3, 10, 5, 2, 14, 6)
    private val singleCountsOne: Array<Int> = arrayOf(4, 15, 10, 1, 21, 9)
    private val judgeCountsOther = arrayOf(6, 3, 8, 1, 3, 1, 0)
    private val singleCountsOther = arrayOf(5, 3, 7, 1, 3, 1, 3)
    private val multiCountsOther = arrayOf(1, 0, 1, 0, 1, 0, 2)


    val idsA1 = arrayOf(1641, 1656, 1677, 1701, 1723)
    val idsA2 = arrayOf(1743, 1782, 1797, 1875, 1897, 1914)
    private val judgeCountsA1 = arrayOf(3, 14, 10, 5, 8)
    private val singleCountsA1: Array<Int> = arrayOf(4, 21, 15, 10, 10)

    val idsB1: Array<Int> = arrayOf(1349, 1364, 1385, 1409, 1421, 1431)
    val idsB2: Array<Int> = arrayOf(1453, 1492, 1507, 1585, 1607, 1625)
    private val judgeCountsB1 = arrayOf(3, 14, 10, 5, 3, 5)
    private val singleCountsB1: Array<Int> = arrayOf(4, 21, 15, 10, 0, 10)

    /**
     * Shared by idsA2 and idsB2; each has six chapters, and the counts total 22 judge, 23 single
     * and 5 multi.
     */
    private val judgeCountsSetC: Array<Int> = arrayOf(6, 3, 9, 3, 1, 0)
    private val singleCountsSetC: Array<Int> = arrayOf(5, 3, 8, 3, 1, 3)
    private val multiCountsSetC: Array<Int> = arrayOf(1, 0, 1, 1, 0, 2)

  }
}
