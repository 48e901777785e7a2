/*
 * Room DAO for the exam_record table: it lists one subject's records newest first, counts that
 * subject's passed records, and inserts a record, returning its row id.
 */
package cn.sylalix.cxtsdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cn.sylalix.cxtsdk.bean.ExamRecord

/**
 * 考试记录表 exam_record
 */
@Dao
interface QuestionStatusDao {

    @Query("SELECT * FROM exam_record WHERE subject_id = :subjectId ORDER BY examTime DESC")
    fun listExamRecords(subjectId: Int): List<ExamRecord>

    @Query("SELECT COUNT(*) FROM exam_record WHERE subject_id = :subjectId AND pass = 1")
    fun countExamRecords(subjectId: Int): Int

    @Insert
    fun insert(record: ExamRecord): Long
}
