/*
 * Implements QuestionStatusDao on a RoomDatabase that the caller passes in. insert writes through
 * one insertion adapter, built in the constructor, inside its own transaction. Each query borrows
 * a pooled RoomSQLiteQuery, binds the subject id as argument 1, and reads the cursor. It then
 * closes the cursor and releases the statement in a finally block. The boolean pass is written as
 * 1 or 0 and read back as nonzero, so the insert, the list and the count all agree on how it is
 * stored.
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
public final class UserStatusDaoImpl implements QuestionStatusDao {
  private final RoomDatabase __db;
  // Built once per DAO and reused for every insert; it holds both the SQL and the column binding.
  private final EntityInsertionAdapter<ExamRecord> __insertionAdapterOfExamRecord;

  public UserStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExamRecord = new EntityInsertionAdapter<ExamRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid, while a nonzero
        // id is written as given. OR ABORT makes a constraint violation throw instead of being
        // ignored or replacing a row.
        return "INSERT OR ABORT INTO `exam_record` (`id`,`score`,`pass`,`duration`,`examTime`,`subject_id`,`right_count`,`wrong_count`,`total_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExamRecord value) {
        // Bind indices 1 to 9 must follow the column order in createQuery; reordering one without
        // the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getScore());
        final int _tmp;
        // Stored as 1 or 0, which the pass = 1 filter in countExamRecords depends on.
        _tmp = value.getPass() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getExamTime());
        stmt.bindLong(6, value.getSubjectId());
        stmt.bindLong(7, value.getRightCount());
        stmt.bindLong(8, value.getWrongCount());
        stmt.bindLong(9, value.getTotalCount());
      }
    };
  }

  @Override
  public long insert(final ExamRecord record) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid. If the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the write back.
      long _result = __insertionAdapterOfExamRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ExamRecord> listExamRecords(final int subjectId) {
    final String _sql = "SELECT * FROM exam_record WHERE subject_id = ? ORDER BY examTime DESC";
    // The pooled query is sized for one argument and must be released afterwards (done in the
    // finally block).
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here rather than yielding wrong values, so renaming a column in
      // the table breaks this method loudly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPass = CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfExamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "examTime");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfRightCount = CursorUtil.getColumnIndexOrThrow(_cursor, "right_count");
      final int _cursorIndexOfWrongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wrong_count");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_count");
      // The rows keep the ORDER BY examTime DESC order, newest first. A subject with no records
      // gives an empty list, not null.
      final List<ExamRecord> _result = new ArrayList<ExamRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExamRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final boolean _tmpPass;
        final int _tmp_pass;
        _tmp_pass = _cursor.getInt(_cursorIndexOfPass);
        // Any nonzero stored value reads as passed.
        _tmpPass = _tmp_pass != 0;
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpExamTime;
        _tmpExamTime = _cursor.getLong(_cursorIndexOfExamTime);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpRightCount;
        _tmpRightCount = _cursor.getInt(_cursorIndexOfRightCount);
        final int _tmpWrongCount;
        _tmpWrongCount = _cursor.getInt(_cursorIndexOfWrongCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item = new ExamRecord(_tmpId, _tmpScore, _tmpPass, _tmpDuration, _tmpExamTime, _tmpSubjectId, _tmpRightCount, _tmpWrongCount, _tmpTotalCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is closed and the statement goes back
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countExamRecords(final int subjectId) {
    // Counts only the passed attempts for the subject, relying on pass being stored as exactly 1.
    final String _sql = "SELECT COUNT(*) FROM exam_record WHERE subject_id = ? AND pass = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns one row, so this normally reads that count; an empty
      // cursor falls back to 0.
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
}
