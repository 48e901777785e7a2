/*
 * Room database implementation for three tables: questions, per-question user status, and exam
 * records. createOpenHelper wires a RoomOpenHelper delegate that creates the schema, runs
 * registered callbacks, and validates table layouts after a migration to version 2. The
 * invalidation tracker is created over the same three tables so that observers learn of writes.
 * Each DAO is built lazily on first request and then shared. clearAllTables empties every table
 * inside one transaction and then compacts the file.
 */
package cn.sylalix.cxtsdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.sylalix.cxtsdk.db.dao.ExamRecordDao;
import cn.sylalix.cxtsdk.db.dao.ExamRecordDaoImpl;
import cn.sylalix.cxtsdk.db.dao.QuestionDao;
import cn.sylalix.cxtsdk.db.dao.QuestionDaoImpl;
import cn.sylalix.cxtsdk.db.dao.QuestionStatusDao;
import cn.sylalix.cxtsdk.db.dao.UserStatusDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDatabase_Impl extends QuestionDatabase {
    // The DAO fields are volatile so the unlocked first read in each getter sees a fully built
    // instance published by another thread.
    private volatile QuestionDao _questionDao;

    private volatile ExamRecordDao _examRecordDao;

    private volatile QuestionStatusDao _userStatusDao;

    @Override
    public void clearAllTables() {
        // Room's check throws if this is called on the main thread, because the deletes and VACUUM
        // below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction, so either every table is emptied or, on
        // failure, none is.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `cxt_question`");
            _db.execSQL("DELETE FROM `user_question_status`");
            _db.execSQL("DELETE FROM `exam_record`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is closed even when a DELETE
            // throws; without setTransactionSuccessful it rolls back.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log pages into the main file first, so the
            // VACUUM that follows can reclaim the space the deletes freed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer transaction is
            // still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must list every table the DAOs query; observers of a table left out here
        // would never be told of changes.
        return new InvalidationTracker(this, "cxt_question","user_question_status","exam_record");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2; the two hash strings passed after the delegate are compared by Room
        // with the hash stored in room_master_table, to detect a schema change that has no
        // migration.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // question_id is the primary key, so inserting an existing id conflicts unless the
                // DAO uses a replace or ignore strategy.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cxt_question` (`question_id` INTEGER NOT NULL, `question_type` INTEGER NOT NULL, `title` TEXT NOT NULL, `items` TEXT NOT NULL, `image_url` TEXT NOT NULL, `image_type` INTEGER NOT NULL, `answer` TEXT NOT NULL, `analysis` TEXT NOT NULL, `skill` TEXT NOT NULL, `difficulty` INTEGER NOT NULL, `tags` TEXT NOT NULL, `licence_id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `chapter_name` TEXT NOT NULL, `sub_chapter_id` INTEGER NOT NULL, `sub_chapter_name` TEXT NOT NULL, `course_id` TEXT NOT NULL, `course_name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `province_id` INTEGER NOT NULL, `city_id` INTEGER NOT NULL, PRIMARY KEY(`question_id`))");
                // Every index leads with subject_id, so queries filtered by subject, alone or with
                // chapter, type or image type, can use them.
                _db.execSQL("CREATE  INDEX `index_cxt_question_subject_id_chapter_id` ON `cxt_question` (`subject_id`, `chapter_id`)");
                _db.execSQL("CREATE  INDEX `index_cxt_question_subject_id_question_type` ON `cxt_question` (`subject_id`, `question_type`)");
                _db.execSQL("CREATE  INDEX `index_cxt_question_subject_id_image_type` ON `cxt_question` (`subject_id`, `image_type`)");
                _db.execSQL("CREATE  INDEX `index_cxt_question_subject_id_chapter_id_question_type` ON `cxt_question` (`subject_id`, `chapter_id`, `question_type`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_question_status` (`q_id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `collected` INTEGER NOT NULL, `wrong_times` INTEGER NOT NULL, `right_times` INTEGER NOT NULL, `continuous_right_times` INTEGER NOT NULL, `exam_done` INTEGER NOT NULL, `user_answer` TEXT NOT NULL, `wrong_time` INTEGER NOT NULL, `collected_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`q_id`))");
                _db.execSQL("CREATE  INDEX `index_user_question_status_subject_id` ON `user_question_status` (`subject_id`)");
                _db.execSQL("CREATE  INDEX `index_user_question_status_subject_id_collected` ON `user_question_status` (`subject_id`, `collected`)");
                _db.execSQL("CREATE  INDEX `index_user_question_status_subject_id_wrong_times` ON `user_question_status` (`subject_id`, `wrong_times`)");
                // Only exam_record has an AUTOINCREMENT key; the other two tables take their ids
                // from the caller.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `exam_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` INTEGER NOT NULL, `pass` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `examTime` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `right_count` INTEGER NOT NULL, `wrong_count` INTEGER NOT NULL, `total_count` INTEGER NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_exam_record_subject_id` ON `exam_record` (`subject_id`)");
                // room_master_table holds the schema identity hash, which must equal the first
                // hash given to RoomOpenHelper or opening fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b22c57f540597eae810b02490a24a652\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this during a destructive fallback migration and then recreates the
                // tables with createAllTables, so all stored rows are lost.
                _db.execSQL("DROP TABLE IF EXISTS `cxt_question`");
                _db.execSQL("DROP TABLE IF EXISTS `user_question_status`");
                _db.execSQL("DROP TABLE IF EXISTS `exam_record`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Registered callbacks run only when the database file is first created, after the
                // tables exist.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is initialized before the
                // callbacks, so a callback's queries already go through a working tracker.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each table is described by its expected columns, foreign keys and indices, then
                // compared with what the file actually holds after a migration.
                final HashMap<String, TableInfo.Column> _columnsCxtQuestion = new HashMap<String, TableInfo.Column>(22);
                // The last argument is the primary-key position: 1 for the single key column, 0
                // for all others; every column here is NOT NULL.
                _columnsCxtQuestion.put("question_id", new TableInfo.Column("question_id", "INTEGER", true, 1));
                _columnsCxtQuestion.put("question_type", new TableInfo.Column("question_type", "INTEGER", true, 0));
                _columnsCxtQuestion.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsCxtQuestion.put("items", new TableInfo.Column("items", "TEXT", true, 0));
                _columnsCxtQuestion.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0));
                _columnsCxtQuestion.put("image_type", new TableInfo.Column("image_type", "INTEGER", true, 0));
                _columnsCxtQuestion.put("answer", new TableInfo.Column("answer", "TEXT", true, 0));
                _columnsCxtQuestion.put("analysis", new TableInfo.Column("analysis", "TEXT", true, 0));
                _columnsCxtQuestion.put("skill", new TableInfo.Column("skill", "TEXT", true, 0));
                _columnsCxtQuestion.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0));
                _columnsCxtQuestion.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
                _columnsCxtQuestion.put("licence_id", new TableInfo.Column("licence_id", "INTEGER", true, 0));
                _columnsCxtQuestion.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0));
                _columnsCxtQuestion.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0));
                _columnsCxtQuestion.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", true, 0));
                _columnsCxtQuestion.put("sub_chapter_id", new TableInfo.Column("sub_chapter_id", "INTEGER", true, 0));
                _columnsCxtQuestion.put("sub_chapter_name", new TableInfo.Column("sub_chapter_name", "TEXT", true, 0));
                _columnsCxtQuestion.put("course_id", new TableInfo.Column("course_id", "TEXT", true, 0));
                _columnsCxtQuestion.put("course_name", new TableInfo.Column("course_name", "TEXT", true, 0));
                _columnsCxtQuestion.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
                _columnsCxtQuestion.put("province_id", new TableInfo.Column("province_id", "INTEGER", true, 0));
                _columnsCxtQuestion.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCxtQuestion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCxtQuestion = new HashSet<TableInfo.Index>(4);
                // false marks a non-unique index; column order matters, so an index on
                // (chapter_id, subject_id) would not match.
                _indicesCxtQuestion.add(new TableInfo.Index("index_cxt_question_subject_id_chapter_id", false, Arrays.asList("subject_id", "chapter_id")));
                _indicesCxtQuestion.add(new TableInfo.Index("index_cxt_question_subject_id_question_type", false, Arrays.asList("subject_id", "question_type")));
                _indicesCxtQuestion.add(new TableInfo.Index("index_cxt_question_subject_id_image_type", false, Arrays.asList("subject_id", "image_type")));
                _indicesCxtQuestion.add(new TableInfo.Index("index_cxt_question_subject_id_chapter_id_question_type", false, Arrays.asList("subject_id", "chapter_id", "question_type")));
                final TableInfo _infoCxtQuestion = new TableInfo("cxt_question", _columnsCxtQuestion, _foreignKeysCxtQuestion, _indicesCxtQuestion);
                // TableInfo.read queries the live database, so a migration that, say, dropped
                // city_id returns 21 columns and fails the comparison below.
                final TableInfo _existingCxtQuestion = TableInfo.read(_db, "cxt_question");
                // A mismatch throws with both layouts in the message, stopping the database from
                // opening instead of letting queries hit missing or mistyped columns.
                if (!_infoCxtQuestion.equals(_existingCxtQuestion)) {
                    throw new IllegalStateException("Migration didn't properly handle cxt_question(cn.sylalix.cxtsdk.bean.Question).\n"
                            + " Expected:\n" + _infoCxtQuestion + "\n"
                            + " Found:\n" + _existingCxtQuestion);
                }
                final HashMap<String, TableInfo.Column> _columnsUserQuestionStatus = new HashMap<String, TableInfo.Column>(11);
                _columnsUserQuestionStatus.put("q_id", new TableInfo.Column("q_id", "INTEGER", true, 1));
                _columnsUserQuestionStatus.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("wrong_times", new TableInfo.Column("wrong_times", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("right_times", new TableInfo.Column("right_times", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("continuous_right_times", new TableInfo.Column("continuous_right_times", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("exam_done", new TableInfo.Column("exam_done", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("user_answer", new TableInfo.Column("user_answer", "TEXT", true, 0));
                _columnsUserQuestionStatus.put("wrong_time", new TableInfo.Column("wrong_time", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("collected_time", new TableInfo.Column("collected_time", "INTEGER", true, 0));
                _columnsUserQuestionStatus.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserQuestionStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserQuestionStatus = new HashSet<TableInfo.Index>(3);
                _indicesUserQuestionStatus.add(new TableInfo.Index("index_user_question_status_subject_id", false, Arrays.asList("subject_id")));
                _indicesUserQuestionStatus.add(new TableInfo.Index("index_user_question_status_subject_id_collected", false, Arrays.asList("subject_id", "collected")));
                _indicesUserQuestionStatus.add(new TableInfo.Index("index_user_question_status_subject_id_wrong_times", false, Arrays.asList("subject_id", "wrong_times")));
                final TableInfo _infoUserQuestionStatus = new TableInfo("user_question_status", _columnsUserQuestionStatus, _foreignKeysUserQuestionStatus, _indicesUserQuestionStatus);
                final TableInfo _existingUserQuestionStatus = TableInfo.read(_db, "user_question_status");
                if (!_infoUserQuestionStatus.equals(_existingUserQuestionStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle user_question_status(cn.sylalix.cxtsdk.bean.UserQuestionStatus).\n"
                            + " Expected:\n" + _infoUserQuestionStatus + "\n"
                            + " Found:\n" + _existingUserQuestionStatus);
                }
                // exam_record's id is checked as INTEGER with key position 1; the AUTOINCREMENT
                // keyword is not part of this comparison.
                final HashMap<String, TableInfo.Column> _columnsExamRecord = new HashMap<String, TableInfo.Column>(9);
                _columnsExamRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsExamRecord.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
                _columnsExamRecord.put("pass", new TableInfo.Column("pass", "INTEGER", true, 0));
                _columnsExamRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsExamRecord.put("examTime", new TableInfo.Column("examTime", "INTEGER", true, 0));
                _columnsExamRecord.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0));
                _columnsExamRecord.put("right_count", new TableInfo.Column("right_count", "INTEGER", true, 0));
                _columnsExamRecord.put("wrong_count", new TableInfo.Column("wrong_count", "INTEGER", true, 0));
                _columnsExamRecord.put("total_count", new TableInfo.Column("total_count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExamRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExamRecord = new HashSet<TableInfo.Index>(1);
                _indicesExamRecord.add(new TableInfo.Index("index_exam_record_subject_id", false, Arrays.asList("subject_id")));
                final TableInfo _infoExamRecord = new TableInfo("exam_record", _columnsExamRecord, _foreignKeysExamRecord, _indicesExamRecord);
                final TableInfo _existingExamRecord = TableInfo.read(_db, "exam_record");
                if (!_infoExamRecord.equals(_existingExamRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle exam_record(cn.sylalix.cxtsdk.bean.ExamRecord).\n"
                            + " Expected:\n" + _infoExamRecord + "\n"
                            + " Found:\n" + _existingExamRecord);
                }
            }
        }, "b22c57f540597eae810b02490a24a652", "cec6bb0d1bd47463c5b31947e77c124b");
        // The helper configuration carries the app context, the file name from the builder, and
        // the callback above that drives create, open and migration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory comes from the Room builder configuration, so the SQLite implementation can
        // be swapped without changing this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public ExamRecordDao getSubjectDao() {
        // Double-checked locking: the fast path skips the lock once set; inside the lock the field
        // is checked again so two racing threads build only one instance.
        if (_examRecordDao != null) {
            return _examRecordDao;
        } else {
            // All three getters lock on this database object, so creating one DAO briefly blocks
            // creation of the others.
            synchronized(this) {
                if(_examRecordDao == null) {
                    _examRecordDao = new ExamRecordDaoImpl(this);
                }
                return _examRecordDao;
            }
        }
    }

    @Override
    public QuestionStatusDao getQuestionStatusDao() {
        if (_userStatusDao != null) {
            return _userStatusDao;
        } else {
            synchronized(this) {
                if(_userStatusDao == null) {
                    _userStatusDao = new UserStatusDaoImpl(this);
                }
                return _userStatusDao;
            }
        }
    }

    @Override
    public QuestionDao getQuestionDao() {
        if (_questionDao != null) {
            return _questionDao;
        } else {
            synchronized(this) {
                if(_questionDao == null) {
                    _questionDao = new QuestionDaoImpl(this);
                }
                return _questionDao;
            }
        }
    }
}
