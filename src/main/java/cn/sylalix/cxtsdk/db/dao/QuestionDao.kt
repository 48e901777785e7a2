/*
 * Read-only SQL queries over the question bank table cxt_question for one subject. Several of them
 * join or filter against the per-user table user_question_status to pick out answered, wrong and
 * collected questions. Results come back as plain counts, Question rows, per-value tallies
 * (QuestionCount) or chapter summaries (Chapter). Every query is a SELECT, so no method here
 * changes either table. QuestionDaoImpl below carries out each method by running the same SQL with
 * positional arguments.
 */
package cn.sylalix.cxtsdk.db.dao

import androidx.room.Dao
import androidx.room.Query
import cn.sylalix.cxtsdk.bean.Chapter
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.bean.QuestionCount

/**
 * 题目表 cxt_question 的查询
 */
@Dao
interface QuestionDao {

    /**
     * Counts every question row of the subject, whatever its question_type or image_type.
     */
    @Query("SELECT COUNT(*) FROM cxt_question WHERE subject_id = :subjectId")
    fun countTotal(subjectId: Int): Int

    /**
     * A status row counts only when user_answer is neither empty nor NULL, because NULL != '' is
     * not true in SQL.
     */
    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND user_answer != ''")
    fun countDone(subjectId: Int): Int

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND question_type = :type")
    fun queryByType(subjectId: Int, type: Int): List<Question>

    /**
     * Every matching row gets a random sort key and LIMIT then cuts the list, so each call draws a
     * fresh sample. With 30 matching rows and count 10, ten of them come back; with count 50, all
     * 30 come back shuffled.
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND chapter_id = :chapterId AND question_type = :type ORDER BY RANDOM() LIMIT :count")
    fun queryRandomByChapter(subjectId: Int, chapterId: Int, type: Int, count: Int): List<Question>

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND chapter_id = :chapterId AND question_type = :type")
    fun queryByChapter(subjectId: Int, chapterId: Int, type: Int): List<Question>

    /** 做错过的题 */
    @Query("SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE q.subject_id = :subjectId AND s.wrong_times > 0")
    fun queryPrimary(subjectId: Int): List<Question>

    /** 没有做错过的题 */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND question_id NOT IN (SELECT q_id FROM user_question_status WHERE subject_id = :subjectId AND wrong_times > 0)")
    fun querySecondary(subjectId: Int): List<Question>

    /**
     * Matches on question_id alone, so the subject plays no part in the lookup.
     */
    @Query("SELECT * FROM cxt_question WHERE question_id = :questionId")
    fun queryById(questionId: Long): Question

    /**
     * Ties on sort fall back to question_id ascending, which gives the same order on every call.
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId ORDER BY sort, question_id")
    fun getQuestionsBySubject(subjectId: Int): List<Question>

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND question_type = :type ORDER BY sort, question_id")
    fun getQuestionsByPracticeType(subjectId: Int, type: Int): List<Question>

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND chapter_id = :chapterId ORDER BY sort, question_id")
    fun getQuestionsByChapter(subjectId: Int, chapterId: Int): List<Question>

    /**
     * Wrapping tags in commas makes only whole list items match: tags "3,12,45" with tagId "12"
     * matches, while tagId "1" does not, because ",3,12,45," has no ",1,".
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND (',' || tags || ',') LIKE '%,' || :tagId || ',%' ORDER BY sort, question_id")
    fun getQuestionsByTag(subjectId: Int, tagId: String?): List<Question>

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND image_type = 0 ORDER BY sort, question_id")
    fun getTextQuestions(subjectId: Int): List<Question>

    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND image_type = 1 ORDER BY sort, question_id")
    fun getTextImageQuestions(subjectId: Int): List<Question>

    /**
     * Takes every image_type other than 0 and 1. NULL image_type matches none of the three
     * image_type queries.
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND image_type NOT IN (0, 1) ORDER BY sort, question_id")
    fun getAnimationQuestions(subjectId: Int): List<Question>

    /**
     * Sorts by difficulty from highest down and keeps at most 500 rows, with ties kept in
     * ascending question_id order.
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId ORDER BY difficulty DESC, question_id LIMIT 500")
    fun getQuestionsByDifficulty(subjectId: Int): List<Question>

    /**
     * Treats a question as undone unless it has a status row for this subject with a non-empty,
     * non-NULL answer.
     */
    @Query("SELECT * FROM cxt_question WHERE subject_id = :subjectId AND question_id NOT IN (SELECT q_id FROM user_question_status WHERE subject_id = :subjectId AND user_answer != '') ORDER BY sort, question_id")
    fun getUndoneQuestions(subjectId: Int): List<Question>

    @Query("SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = :subjectId AND s.wrong_times > 0 ORDER BY s.wrong_time DESC")
    fun getWrongQuestions(subjectId: Int): List<Question>

    /**
     * The window is half-open. A row whose wrong_time equals start is included, but one equal to
     * end is left out.
     */
    @Query("SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = :subjectId AND s.wrong_times > 0 AND s.wrong_time >= :start AND s.wrong_time < :end ORDER BY s.wrong_time DESC")
    fun getWrongQuestionsBetween(subjectId: Int, start: Long, end: Long): List<Question>

    @Query("SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = :subjectId AND s.collected = 1 ORDER BY s.collected_time DESC")
    fun getLikeQuestions(subjectId: Int): List<Question>

    @Query("SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = :subjectId AND s.collected = 1 AND s.collected_time >= :start AND s.collected_time < :end ORDER BY s.collected_time DESC")
    fun getLikeQuestionsBetween(subjectId: Int, start: Long, end: Long): List<Question>

    @Query("SELECT question_type AS type, COUNT(*) AS c FROM cxt_question WHERE subject_id = :subjectId GROUP BY question_type")
    fun getTotalQuestionCounts(subjectId: Int): List<QuestionCount>

    @Query("SELECT image_type AS type, COUNT(*) AS c FROM cxt_question WHERE subject_id = :subjectId GROUP BY image_type")
    fun getQuestionCountsByType(subjectId: Int): List<QuestionCount>

    @Query("SELECT COUNT(*) FROM cxt_question WHERE subject_id = :subjectId AND (',' || tags || ',') LIKE '%,' || :tagId || ',%'")
    fun countQuestionsByTag(subjectId: Int, tagId: String?): Int

    /**
     * chapter_name is not grouped, so SQLite takes it from one row of each chapter_id group.
     */
    @Query("SELECT chapter_id AS chapterId, chapter_name AS chapterName, COUNT(*) AS count FROM cxt_question WHERE subject_id = :subjectId GROUP BY chapter_id ORDER BY chapter_id")
    fun getChapterList(subjectId: Int): List<Chapter>
}
