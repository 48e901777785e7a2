/*
 * Room database for questions, per-user question status and exam records, plus a companion that
 * owns one shared instance and loads question rows from the file in DbFileHolder. Only the lines
 * that begin with INSERT are run as SQL. initFromAssets fills the open database from that file, or
 * calls QuestionConfig.update when the file is absent. updateQuestionBank swaps out all
 * cxt_question rows and prunes orphaned status rows in one transaction. The public companion
 * functions are @Synchronized on the companion, so they take turns on instance; close2 clears it
 * so the next getDatabase reopens by the current dbName.
 */
package cn.sylalix.cxtsdk.db

import android.app.Application
import android.database.SQLException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.sylalix.cxtsdk.bean.ExamRecord
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.bean.UserQuestionStatus
import cn.sylalix.cxtsdk.db.dao.ExamRecordDao
import cn.sylalix.cxtsdk.db.dao.QuestionDao
import cn.sylalix.cxtsdk.db.dao.QuestionStatusDao
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.fly.AppContext
import com.orhanobut.logger.Logger
import java.io.File

/**
 * 题库数据库
 */
@Database(
        entities = [Question::class, UserQuestionStatus::class, ExamRecord::class],
        version = 2,
        exportSchema = false)
/**
 * Room opens the file named by dbName, so each QuestionConfig.carStyle gets its own database.
 */
abstract class QuestionDatabase : RoomDatabase() {
    abstract fun getQuestionStatusDao(): QuestionStatusDao
    abstract fun getQuestionDao(): QuestionDao
    abstract fun getSubjectDao(): ExamRecordDao

    /**
     * Every public function here locks the companion object, which guards the unvolatile instance
     * field.
     */
    companion object {
        /**
         * 懒汉式单例，首次获取时创建
         */
        private var instance: QuestionDatabase? = null

        private val dbName: String
            // Read only when the instance is built. After switching QuestionConfig.carStyle, call
            // close2 so the next getDatabase opens the matching file.
            private get() = "qdb_" + QuestionConfig.carStyle.lowerName()

        @Synchronized
        fun initFromAssets() {
            // Getting writableDatabase opens the file and, if needed, creates or migrates it
            // before any SQL runs.
            val database = getDatabase(AppContext.getApplication()).openHelper.writableDatabase
            loadAssetSql(database)
        }

        @Synchronized
        fun updateQuestionBank() {
            val file = DbFileHolder.file
            // A missing file returns silently and leaves the current bank untouched.
            if (!file.exists()) return
            val database = getDatabase(AppContext.getApplication()).openHelper.writableDatabase
            database.transaction {
                // The delete sits inside the transaction, so a thrown exception restores the old
                // rows.
                execSQL("DELETE FROM cxt_question")
                var inserted = 0
                readInsertStatements(file).forEach {
                    // A bad statement is logged and skipped; with 100 lines and 2 failures, 98
                    // rows are inserted and the update commits.
                    try {
                        execSQL(it)
                        inserted++
                    } catch (e: SQLException) {
                        Logger.e(e.toString())
                    }
                }
                // Nothing inserted: roll back and let the caller report the failed update.
                if (inserted == 0) throw SQLException("no question inserted")
                // This runs after the inserts, so a status row is kept only when its q_id is still
                // a question_id; status for a dropped question is deleted.
                execSQL("DELETE FROM user_question_status WHERE q_id NOT IN(SELECT question_id FROM cxt_question)")
            }
        }

        /**
         * 获取SQL数据库，如果没有就去创建
         */
        @Synchronized
        fun getDatabase(application: Application): QuestionDatabase {
            // Built on the first call only; later calls return the same object whatever
            // application is passed.
            if (instance == null) {
                instance = Room.databaseBuilder(application,
                        QuestionDatabase::class.java,
                        dbName)
                        .addMigrations(MIGRATION_1_2)
                        .addCallback(object : Callback() {

                            // A new file starts with empty tables; rows come later through the
                            // load functions.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                            }
                        })
                        .build()
            }
            return instance!!
        }

        @Synchronized
        fun close2() {
            // When no instance exists, getDatabase builds one only for it to be closed.
            getDatabase(AppContext.getApplication()).close()
            instance = null
        }

        private fun loadAssetSql(database: SupportSQLiteDatabase) {
            val file = DbFileHolder.file
            if (!file.exists()) {
                // Without the file, loading is left to QuestionConfig.update and nothing is
                // executed here.
                QuestionConfig.update(clearData = false)
            } else {
                val startTime = System.currentTimeMillis()
                executeSqlFile(database, file)
                // Integer division logs whole seconds, so 2500 ms prints 2.
                Logger.d("create db time used--->" + (System.currentTimeMillis() - startTime) / 1000)
            }

        }

        private fun executeSqlFile(database: SupportSQLiteDatabase, file: File) {
            // There is no delete and no zero-insert check here; failures are logged and the rest
            // commits even if every statement failed.
            database.transaction {
                readInsertStatements(file).forEach {
                    try {
                        execSQL(it)
                    } catch (e: SQLException) {
                        Logger.e(e.toString())
                    }
                }
            }
        }

        /**
         * Reads the whole file into memory, and only lines starting exactly with "INSERT" are
         * kept, so each statement must fit on one line; lowercase or indented statements are
         * dropped.
         */
        private fun readInsertStatements(file: File): List<String> {
            val temp = mutableListOf<String>()
            file.readLines().forEach {
                if (it.startsWith("INSERT")) {
                    temp.add(it)
                }
            }
            return temp
        }
    }
}
