/*
 * Implements ExamRecordDao against a RoomDatabase. The constructor builds reusable insert, update
 * and bulk-update statements; each method binds its arguments, runs on the database, and maps the
 * cursor into counts or UserQuestionStatus objects. Writes run inside a transaction that is
 * committed only when the statement returns normally. Reads close the cursor and release their
 * pooled RoomSQLiteQuery in finally. Bind order must match each SQL column list, while row mapping
 * reads columns by name, so the table's column order does not matter.
 */
package cn.sylalix.cxtsdk.db.dao;

// Written by hand in the form Room 2.2 generates for the DAO interface (no Room processor runs here).

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.sylalix.cxtsdk.bean.Chapter;
import cn.sylalix.cxtsdk.bean.ExamRecord;
import cn.sylalix.cxtsdk.bean.Question;
import cn.sylalix.cxtsdk.bean.QuestionCount;
import cn.sylalix.cxtsdk.bean.UserQuestionStatus;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExamRecordDaoImpl implements ExamRecordDao {
  // The database every statement runs on; the write methods open and close its transactions.
  private final RoomDatabase __db;
  // Binds one UserQuestionStatus into the INSERT OR REPLACE statement; insert uses it.
  private final EntityInsertionAdapter<UserQuestionStatus> __insertionAdapterOfUserQuestionStatus;

  // Binds a status into the UPDATE keyed on q_id; update uses it.
  private final EntityDeletionOrUpdateAdapter<UserQuestionStatus> __updateAdapterOfUserQuestionStatus;
  // Compiled once for deleteWrongRecords and handed out again on each call through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWrongRecords;
  // Reused the same way by deleteLikeRecords.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLikeRecords;

  // Only builds the adapters and statements; no SQL runs until a method is called, and createQuery
  // supplies each statement's text when it is prepared.
  public ExamRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserQuestionStatus = new EntityInsertionAdapter<UserQuestionStatus>(__db) {
      @Override
      public String createQuery() {
        // The eleven columns listed here fix the placeholder order that bind fills; a row clashing
        // with an existing key replaces it.
        return "INSERT OR REPLACE INTO `user_question_status` (`q_id`,`subject_id`,`collected`,`wrong_times`,`right_times`,`continuous_right_times`,`exam_done`,`user_answer`,`wrong_time`,`collected_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserQuestionStatus value) {
        // Indexes are 1-based and follow the column list above, so adding a column means shifting
        // every later index.
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getSubjectId());
        // Booleans are stored as 1 or 0, which is what the collected = 1 filters in the count and
        // clear queries compare against.
        stmt.bindLong(3, value.getCollected() ? 1 : 0);
        stmt.bindLong(4, value.getWrongTimes());
        stmt.bindLong(5, value.getRightTimes());
        stmt.bindLong(6, value.getContinuousRightTimes());
        stmt.bindLong(7, value.getExamDone() ? 1 : 0);
        // A null answer is stored as SQL NULL rather than an empty string, and countDone's
        // user_answer != '' test leaves such rows out as well.
        if (value.getUserAnswer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserAnswer());
        }
        stmt.bindLong(9, value.getWrongTime());
        stmt.bindLong(10, value.getCollectedTime());
        stmt.bindLong(11, value.getUpdateTime());
      }
    };
    this.__updateAdapterOfUserQuestionStatus = new EntityDeletionOrUpdateAdapter<UserQuestionStatus>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure roll back this statement; the WHERE on q_id needs a
        // twelfth placeholder beyond the eleven SET values.
        return "UPDATE OR ABORT `user_question_status` SET `q_id` = ?,`subject_id` = ?,`collected` = ?,`wrong_times` = ?,`right_times` = ?,`continuous_right_times` = ?,`exam_done` = ?,`user_answer` = ?,`wrong_time` = ?,`collected_time` = ?,`update_time` = ? WHERE `q_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserQuestionStatus value) {
        stmt.bindLong(1, value.getQuestionId());
        stmt.bindLong(2, value.getSubjectId());
        stmt.bindLong(3, value.getCollected() ? 1 : 0);
        stmt.bindLong(4, value.getWrongTimes());
        stmt.bindLong(5, value.getRightTimes());
        stmt.bindLong(6, value.getContinuousRightTimes());
        stmt.bindLong(7, value.getExamDone() ? 1 : 0);
        if (value.getUserAnswer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserAnswer());
        }
        stmt.bindLong(9, value.getWrongTime());
        stmt.bindLong(10, value.getCollectedTime());
        stmt.bindLong(11, value.getUpdateTime());
        // The WHERE takes the same id as the SET, so the row matched is always the one whose q_id
        // the object already holds; an update cannot move a status to another id.
        stmt.bindLong(12, value.getQuestionId());
      }
    };
    // Clears the wrong count and time only on rows that have one, so the returned count is the
    // number of questions actually reset.
    this.__preparedStmtOfDeleteWrongRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE user_question_status SET wrong_times = 0, wrong_time = 0 WHERE subject_id = ? AND wrong_times > 0";
      }
    };
    // Does the same for the collected flag and its time; the rows stay, along with their answers.
    this.__preparedStmtOfDeleteLikeRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE user_question_status SET collected = 0, collected_time = 0 WHERE subject_id = ? AND collected = 1";
      }
    };
  }

  @Override
  public void insert(final UserQuestionStatus status) {
    // Throws if the thread is inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached; an exception from
    // insert ends the transaction without it and rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserQuestionStatus.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UserQuestionStatus status) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0, so an update that matches no q_id returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the status, runs the UPDATE and returns the number of rows it changed, which
      // is added to the total.
      _total +=__updateAdapterOfUserQuestionStatus.handle(status);
      __db.setTransactionSuccessful();
      // Returning inside try still runs endTransaction in finally, which commits because the
      // transaction was marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserQuestionStatus> getStatusesByIds(final long[] ids) {
    // The IN list is built on each call because its length depends on ids.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM user_question_status WHERE q_id IN (");
    final int _inputSize = ids.length;
    // For three ids this appends ?,?,? so the SQL ends with IN (?,?,?) and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire takes a query object sized for _argCount arguments from Room's pool; release in
    // finally gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind in array order to placeholders 1..n; a duplicate id only repeats a value in the
    // list and does not repeat rows.
    for (long _item_1 : ids) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and the lookup throws if one is absent, so the SELECT * result
      // may come back in any column order.
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
      final int _cursorIndexOfWrongTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong_times");
      final int _cursorIndexOfRightTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "right_times");
      final int _cursorIndexOfContinuousRightTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "continuous_right_times");
      final int _cursorIndexOfExamDone = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_done");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answer");
      final int _cursorIndexOfWrongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong_time");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collected_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Sized to the row count up front; ids with no status row produce no item, so the list can
      // be shorter than ids.
      final List<UserQuestionStatus> _result = new ArrayList<UserQuestionStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserQuestionStatus _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final boolean _tmpCollected;
        final int _tmp_collected;
        _tmp_collected = _cursor.getInt(_cursorIndexOfCollected);
        // Any nonzero stored value reads as true, matching the 1/0 written by bind.
        _tmpCollected = _tmp_collected != 0;
        final int _tmpWrongTimes;
        _tmpWrongTimes = _cursor.getInt(_cursorIndexOfWrongTimes);
        final int _tmpRightTimes;
        _tmpRightTimes = _cursor.getInt(_cursorIndexOfRightTimes);
        final int _tmpContinuousRightTimes;
        _tmpContinuousRightTimes = _cursor.getInt(_cursorIndexOfContinuousRightTimes);
        final boolean _tmpExamDone;
        final int _tmp_examDone;
        _tmp_examDone = _cursor.getInt(_cursorIndexOfExamDone);
        _tmpExamDone = _tmp_examDone != 0;
        final String _tmpUserAnswer;
        // getString gives null for a NULL answer, which round-trips the null written by the insert
        // and update binds.
        _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
        final long _tmpWrongTime;
        _tmpWrongTime = _cursor.getLong(_cursorIndexOfWrongTime);
        final long _tmpCollectedTime;
        _tmpCollectedTime = _cursor.getLong(_cursorIndexOfCollectedTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // Argument order must match UserQuestionStatus's constructor; swapping two int or long
        // fields would still compile but silently exchange their values.
        _item = new UserQuestionStatus(_tmpQuestionId, _tmpSubjectId, _tmpCollected, _tmpWrongTimes, _tmpRightTimes, _tmpContinuousRightTimes, _tmpExamDone, _tmpUserAnswer, _tmpWrongTime, _tmpCollectedTime, _tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countDone(final int subjectId) {
    // Rows with an empty or NULL answer are not counted, so a row with collected = 1 but no answer
    // is not done.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND user_answer != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row even when nothing matches, so the 0 branch only guards an
      // empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countTotal(final int subjectId) {
    // Reads cxt_question, not the status table, so the total does not depend on what the user has
    // answered.
    final String _sql = "SELECT COUNT(*) FROM cxt_question WHERE subject_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countRecords(final int subjectId) {
    // Runs the same SQL as countDone and returns the same number.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND user_answer != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserQuestionStatus> getStatusesBySubject(final int subjectId) {
    // Returns every status row of the subject, answered or not, mapped the same way as
    // getStatusesByIds.
    final String _sql = "SELECT * FROM user_question_status WHERE subject_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
      final int _cursorIndexOfWrongTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong_times");
      final int _cursorIndexOfRightTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "right_times");
      final int _cursorIndexOfContinuousRightTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "continuous_right_times");
      final int _cursorIndexOfExamDone = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_done");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answer");
      final int _cursorIndexOfWrongTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong_time");
      final int _cursorIndexOfCollectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collected_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // An empty list, not null, when the subject has no rows.
      final List<UserQuestionStatus> _result = new ArrayList<UserQuestionStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserQuestionStatus _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final boolean _tmpCollected;
        final int _tmp_collected;
        _tmp_collected = _cursor.getInt(_cursorIndexOfCollected);
        _tmpCollected = _tmp_collected != 0;
        final int _tmpWrongTimes;
        _tmpWrongTimes = _cursor.getInt(_cursorIndexOfWrongTimes);
        final int _tmpRightTimes;
        _tmpRightTimes = _cursor.getInt(_cursorIndexOfRightTimes);
        final int _tmpContinuousRightTimes;
        _tmpContinuousRightTimes = _cursor.getInt(_cursorIndexOfContinuousRightTimes);
        final boolean _tmpExamDone;
        final int _tmp_examDone;
        _tmp_examDone = _cursor.getInt(_cursorIndexOfExamDone);
        _tmpExamDone = _tmp_examDone != 0;
        final String _tmpUserAnswer;
        _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
        final long _tmpWrongTime;
        _tmpWrongTime = _cursor.getLong(_cursorIndexOfWrongTime);
        final long _tmpCollectedTime;
        _tmpCollectedTime = _cursor.getLong(_cursorIndexOfCollectedTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new UserQuestionStatus(_tmpQuestionId, _tmpSubjectId, _tmpCollected, _tmpWrongTimes, _tmpRightTimes, _tmpContinuousRightTimes, _tmpExamDone, _tmpUserAnswer, _tmpWrongTime, _tmpCollectedTime, _tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countWrongRecords(final int subjectId) {
    // A question counts as wrong while wrong_times is above 0; deleteWrongRecords sets it back to
    // 0, which drops the question from this count.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND wrong_times > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLikeRecords(final int subjectId) {
    // Only rows whose collected is exactly 1 are counted; deleteLikeRecords sets it to 0.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND collected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countWrongRecordsBetween(final int subjectId, final long start, final long end) {
    // The range is half-open: with start 1000 and end 2000, a wrong_time of 1000 counts and 2000
    // does not, so adjacent ranges never count a row twice.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND wrong_times > 0 AND wrong_time >= ? AND wrong_time < ?";
    // Three arguments, bound in the order the placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLikeRecordsBetween(final int subjectId, final long start, final long end) {
    // Same half-open range, applied to collected_time.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND collected = 1 AND collected_time >= ? AND collected_time < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteWrongRecords(final int subjectId) {
    // Asserted before acquiring the statement, so a refused call never takes it from the shared
    // slot.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the precompiled statement; release in finally makes it reusable by the
    // next call, even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWrongRecords.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subjectId);
    __db.beginTransaction();
    try {
      // Returns the number of rows reset: with five wrong rows in the subject, the first call
      // returns 5 and a second returns 0, because the WHERE skips rows already at 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWrongRecords.release(_stmt);
    }
  }

  @Override
  public int deleteLikeRecords(final int subjectId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release cycle as deleteWrongRecords, applied to the
    // collected flag.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLikeRecords.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, subjectId);
    __db.beginTransaction();
    try {
      // Counts only rows that were collected, so repeating the call returns 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLikeRecords.release(_stmt);
    }
  }
}
