/*
 * Upgrades a version-1 file by moving question_status rows into the new user_question_status
 * table. It drops the old indexes, creates the table and indexes of the version-2 schema, copies
 * the rows and drops the old table. The transaction extension below wraps all of this, so the
 * migration commits whole or not at all.
 */
package cn.sylalix.cxtsdk.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 针对千变万化的题库，进行数据库的稳定更新
 */

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.transaction {
            // IF EXISTS lets these drops pass on files where an index was never made.
            execSQL(
                "DROP INDEX IF EXISTS index_question_status_q_id"
            )
            execSQL(
                "DROP INDEX IF EXISTS index_question_status_subject_id"
            )
            execSQL(
                "DROP INDEX IF EXISTS index_question_status_subject_id_collected"
            )
            execSQL(
                "DROP INDEX IF EXISTS index_question_status_subject_id_wrong_times"
            )
            // The table and index definitions must match what Room expects for UserQuestionStatus
            // at version 2, or Room's schema check fails after migrating.
            execSQL(
                "CREATE TABLE IF NOT EXISTS `user_question_status` (`q_id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `collected` INTEGER NOT NULL, `wrong_times` INTEGER NOT NULL, `right_times` INTEGER NOT NULL, `continuous_right_times` INTEGER NOT NULL, `exam_done` INTEGER NOT NULL, `user_answer` TEXT NOT NULL, `wrong_time` INTEGER NOT NULL, `collected_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`q_id`))"
            )
            execSQL(
                "CREATE INDEX `index_user_question_status_subject_id` ON `user_question_status` (`subject_id`)"
            )
            execSQL(
                "CREATE INDEX `index_user_question_status_subject_id_collected` ON `user_question_status` (`subject_id`, `collected`)"
            )
            execSQL(
                "CREATE INDEX `index_user_question_status_subject_id_wrong_times` ON `user_question_status` (`subject_id`, `wrong_times`)"
            )
            // SELECT * copies by column position, so question_status needs these 11 columns in
            // this order; a NULL in a NOT NULL column or a duplicate q_id throws and undoes the
            // whole migration.
            execSQL(
                "INSERT INTO user_question_status SELECT * FROM question_status"
            )
            execSQL(
                "DROP TABLE question_status"
            )
        }

    }
}

/**
 * 事务开启和结束
 */
fun SupportSQLiteDatabase.transaction(function: SupportSQLiteDatabase.() -> Unit) {
    beginTransaction()
    try {
        // An exception rolls back all work and reaches the caller.
        function(this)
        // Reached only when the block returns normally; otherwise endTransaction rolls back.
        setTransactionSuccessful()
    } finally {
        endTransaction();
    }
}
