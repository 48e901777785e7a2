/*
 * Room DAO over user_question_status rows for one subject. It counts answered, wrong and collected
 * questions, optionally within a time range, reads statuses by question ids or by subject, writes
 * rows, and clears the wrong or collected marks. Clearing is an UPDATE that zeroes the flag and
 * its time, so the row and its answer stay.
 */
package cn.sylalix.cxtsdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.sylalix.cxtsdk.bean.UserQuestionStatus

/**
 * 用户做题状态表 user_question_status
 */
@Dao
interface ExamRecordDao {

    /**
     * An answer counts as done only when user_answer is not empty; a NULL answer also fails the !=
     * test.
     */
    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND user_answer != ''")
    fun countDone(subjectId: Int): Int

    /**
     * Reads cxt_question rather than the status table, so the total does not depend on the user's
     * answers.
     */
    @Query("SELECT COUNT(*) FROM cxt_question WHERE subject_id = :subjectId")
    fun countTotal(subjectId: Int): Int

    /**
     * Same condition as countDone.
     */
    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND user_answer != ''")
    fun countRecords(subjectId: Int): Int

    /**
     * REPLACE overwrites any existing row with a clashing key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(status: UserQuestionStatus)

    @Update
    fun update(status: UserQuestionStatus): Int

    @Query("SELECT * FROM user_question_status WHERE q_id IN (:ids)")
    fun getStatusesByIds(ids: LongArray): List<UserQuestionStatus>

    @Query("SELECT * FROM user_question_status WHERE subject_id = :subjectId")
    fun getStatusesBySubject(subjectId: Int): List<UserQuestionStatus>

    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND wrong_times > 0")
    fun countWrongRecords(subjectId: Int): Int

    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND collected = 1")
    fun countLikeRecords(subjectId: Int): Int

    /**
     * Half-open range: start is included and end is excluded.
     */
    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND wrong_times > 0 AND wrong_time >= :start AND wrong_time < :end")
    fun countWrongRecordsBetween(subjectId: Int, start: Long, end: Long): Int

    @Query("SELECT COUNT(*) FROM user_question_status WHERE subject_id = :subjectId AND collected = 1 AND collected_time >= :start AND collected_time < :end")
    fun countLikeRecordsBetween(subjectId: Int, start: Long, end: Long): Int

    /**
     * Returns the number of rows reset.
     */
    @Query("UPDATE user_question_status SET wrong_times = 0, wrong_time = 0 WHERE subject_id = :subjectId AND wrong_times > 0")
    fun deleteWrongRecords(subjectId: Int): Int

    @Query("UPDATE user_question_status SET collected = 0, collected_time = 0 WHERE subject_id = :subjectId AND collected = 1")
    fun deleteLikeRecords(subjectId: Int): Int
}
