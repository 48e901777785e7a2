/*
 * Runs each QuestionDao query against a RoomDatabase and maps the cursor into result objects by
 * hand. Every method takes a pooled RoomSQLiteQuery for its SQL text, binds its arguments by
 * 1-based position, runs it through DBUtil.query and then closes the cursor and releases the
 * statement in a finally block. Count methods read column 0 of the first row and fall back to 0.
 * List methods resolve every column index once, then build one Question, QuestionCount or Chapter
 * per row in cursor order. queryById keeps the first row or returns null, and the only shared
 * state is the final __db field.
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
public final class QuestionDaoImpl implements QuestionDao {
  // The database that every query runs against. It is set once by the constructor and, being
  // final, never changes, so each method reads it without locking.
  private final RoomDatabase __db;

  // Stores the given database and does nothing else: no query runs and no statement is prepared
  // until a method is called.
  public QuestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns how many cxt_question rows belong to the subject, counting every type and image kind.
  @Override
  public int countTotal(final int subjectId) {
    // COUNT(*) without GROUP BY always yields exactly one row, even for a subject with no
    // questions. In that case the row holds 0, so the else branch below only guards a cursor that
    // comes back empty.
    final String _sql = "SELECT COUNT(*) FROM cxt_question WHERE subject_id = ?";
    // Takes a statement object from Room's shared pool, sized for one argument slot. It has to go
    // back through release() in the finally block, which is why the cursor work sits inside try.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite parameter positions start at 1, so this binds subjectId to the only ? in the text.
    // The int is widened to long for bindLong without any change in value.
    _statement.bindLong(_argIndex, subjectId);
    // Room's guard that throws IllegalStateException when this blocking call is made from a
    // context that carries a suspending transaction. It does not open a transaction of its own.
    __db.assertNotSuspendingTransaction();
    // Runs the bound statement and returns a cursor positioned before the first row. The null
    // argument means no CancellationSignal, so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst returns false only on an empty cursor, so the count is read from the single
      // aggregate row when one exists.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Reached only if the cursor has no row at all, in which case the method reports zero
        // questions rather than failing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to Room's pool for reuse by later acquire calls, so nothing may
      // touch _statement after this line.
      _statement.release();
    }
  }

  // Counts answered status rows for the subject, not distinct questions. If one q_id had two
  // answered rows for the subject, both would be counted.
  @Override
  public int countDone(final int subjectId) {
    // The count comes from user_question_status alone and is not joined with cxt_question. A NULL
    // user_answer is excluded along with the empty string, since NULL != '' does not evaluate to
    // true.
    final String _sql = "SELECT COUNT(*) FROM user_question_status WHERE subject_id = ? AND user_answer != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    // Placed after binding and before the query, so the guard fires before any database access
    // happens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate row is read by position 0 because the SELECT has one unnamed column. For
      // example, 250 answered rows give 250.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      // The result is a plain int snapshot at the time of the query. Later answers are not
      // reflected until the method is called again.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every question of the subject whose question_type equals type. There is no ORDER BY,
  // so the list order is whatever SQLite produces, and callers that need a stable order use
  // getQuestionsByPracticeType instead.
  @Override
  public List<Question> queryByType(final int subjectId, final int type) {
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND question_type = ?";
    // The slot count passed to acquire must equal the number of ? markers. Binding position 2
    // needs a statement sized for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    // _argIndex is reassigned before each bind, so it is the position number, not the call order,
    // that ties each value to its ?.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop, so each row is read with plain
      // positional getters. getColumnIndexOrThrow throws IllegalArgumentException if SELECT * does
      // not return a column with this name.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      // The tags text is passed to Question exactly as stored, as one string, without splitting it
      // into items.
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The list is presized from getCount, which makes the cursor count all matching rows before
      // the first one is read.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and tests. An empty
      // result skips the loop and returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        // question_id is read as a 64-bit long while the other numeric columns are read as int,
        // matching the Question constructor's first parameter.
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        // course_id is read as text, unlike chapter_id and sub_chapter_id, so Question receives it
        // as a String.
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        // The 22 arguments are positional and must follow the parameter order of Question's
        // constructor. Neighbours such as title, items and imageUrl are all Strings, so swapping
        // two of them would still compile but put values in the wrong fields.
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // The caller gets a fresh ArrayList that no other code holds, so changing it does not affect
      // later queries.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to count questions, chosen at random, from one chapter of the subject that also
  // match the given question_type.
  @Override
  public List<Question> queryRandomByChapter(final int subjectId, final int chapterId, final int type, final int count) {
    // ORDER BY RANDOM() gives every matching row a random key and sorts the whole set before LIMIT
    // cuts it. The work therefore grows with the size of the chapter, and two calls may return
    // overlapping samples.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND chapter_id = ? AND question_type = ? ORDER BY RANDOM() LIMIT ?";
    // Four slots: subject, chapter, type and the LIMIT value, which is also a bound parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    _argIndex = 4;
    // count becomes the LIMIT. With 40 matching rows, count 10 yields 10 rows and count 50 yields
    // all 40 shuffled. Zero yields an empty list, and in SQLite a negative LIMIT means no limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The capacity comes from the limited cursor, so it never exceeds count when count is
      // non-negative.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      // Rows arrive already shuffled by SQLite, and the loop keeps that order in the list.
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        // Each row gets its own new Question, so two calls never share instances even when they
        // draw the same question_id.
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every question that matches subject, chapter and question_type together. It selects
  // the same rows as queryRandomByChapter but without shuffling or a limit, and without any ORDER
  // BY.
  @Override
  public List<Question> queryByChapter(final int subjectId, final int chapterId, final int type) {
    // All three conditions are joined with AND, so a row with the right chapter but another type
    // is left out.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND chapter_id = ? AND question_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 3;
    // type is the third ? in the text, so it must be bound at position 3. Binding it at 2 would
    // compare chapter_id against the type value instead.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The capacity equals the number of matching rows in the chapter, which can be zero.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // An unknown chapterId simply yields an empty list, and no error is raised.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns questions of the subject that have a status row with wrong_times above zero. The
  // subject filter is on the question (q.subject_id), whereas getWrongQuestions filters on the
  // status row (s.subject_id), so the two can differ when the two subject values disagree.
  @Override
  public List<Question> queryPrimary(final int subjectId) {
    // The INNER JOIN produces one output row per matching status row. A question with two such
    // rows appears twice in the list, and a question with no status row never appears. There is no
    // ORDER BY.
    final String _sql = "SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE q.subject_id = ? AND s.wrong_times > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only the question side is filtered by subject, so the single ? binds to q.subject_id.
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // q.* limits the output to cxt_question's columns, so the same names used for SELECT *
      // resolve here and no status column can clash with them.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // The list can hold duplicates, as noted at the join. Callers that need unique questions
      // have to dedupe by question_id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every question of the subject whose question_id is not among this subject's status
  // rows with wrong_times above zero. Questions with no status row at all are included.
  @Override
  public List<Question> querySecondary(final int subjectId) {
    // The interface query uses :subjectId twice, so the text here carries two ? markers that are
    // bound separately to the same value. If the subquery returned a NULL q_id, NOT IN would not
    // be true for any row and the list would come back empty.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND question_id NOT IN (SELECT q_id FROM user_question_status WHERE subject_id = ? AND wrong_times > 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first ? filters the outer cxt_question rows.
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // The second ? filters the status rows in the subquery. Leaving it unbound would compare
    // against NULL and leave the subquery empty, so every question of the subject would be
    // returned.
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // No ORDER BY is given, so the order follows SQLite's scan of cxt_question.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one question by question_id regardless of subject. It returns null when no row
  // matches.
  @Override
  public Question queryById(final long questionId) {
    final String _sql = "SELECT * FROM cxt_question WHERE question_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a full long, so ids beyond the int range match exactly.
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Even for a single row, all 22 column indexes are resolved before the row is read, in the
      // same way as the list queries.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final Question _result;
      // Only the first row is mapped. If several rows shared the id, the rest would be ignored,
      // and an empty cursor leads to the null at the else branch.
      if(_cursor.moveToFirst()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        // The single mapped row becomes the result directly, with no list involved.
        _result = _item;
      } else {
        // No matching question_id yields null rather than an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all questions of the subject in a fixed order, across every type, chapter and image
  // kind.
  @Override
  public List<Question> getQuestionsBySubject(final int subjectId) {
    // Rows are sorted by sort ascending, with ties broken by question_id ascending. For example,
    // sort 3 comes before sort 5, and within sort 5, id 9 comes before id 12, so the order is the
    // same on every call.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The capacity is the whole subject's question count, which equals countTotal for the same
      // subject at the same moment.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      // Rows are appended in the ORDER BY sequence, so list index i is the i-th question in that
      // order.
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // An unknown subjectId gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the same rows as queryByType, but in the fixed sort-then-question_id order.
  @Override
  public List<Question> getQuestionsByPracticeType(final int subjectId, final int type) {
    // Because question_id breaks ties in the ORDER BY, two rows with equal sort never swap places
    // between calls.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND question_type = ? ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // type is bound as the second argument and compared with question_type.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // The list can be paged by index with a stable result, since the order does not change
      // between calls while the data stays the same.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every question in one chapter of the subject, across all question types, in
  // sort-then-question_id order.
  @Override
  public List<Question> getQuestionsByChapter(final int subjectId, final int chapterId) {
    // Unlike queryByChapter there is no question_type filter, so one call returns every type of
    // the chapter.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND chapter_id = ? ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // chapterId is compared with chapter_id only. sub_chapter_id plays no part in the filter.
    _statement.bindLong(_argIndex, chapterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // Its size equals the count reported for the same chapter_id by getChapterList, since both
      // count every row of that chapter.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the subject's questions whose comma-separated tags list contains tagId as a whole
  // item, in sort-then-question_id order.
  @Override
  public List<Question> getQuestionsByTag(final int subjectId, final String tagId) {
    // Both the tags value and the pattern are wrapped in commas. For tags "3,12,45" and tagId
    // "12", the text ",3,12,45," matches "%,12,%", while tagId "1" fails because ",1," never
    // occurs. A '%' or '_' inside tagId acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII
    // case by default.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND (',' || tags || ',') LIKE '%,' || ? || ',%' ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // A null tagId is bound as SQL NULL. The concatenated pattern then becomes NULL, LIKE returns
    // NULL, and no row matches, so the list is empty.
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A non-null tag is bound as text, never spliced into the SQL string, so commas or quotes in
      // it cannot change the statement.
      _statement.bindString(_argIndex, tagId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      // The raw tags string is also mapped into the Question, so a caller can see which other tags
      // a matched question carries.
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // A row whose tags column is NULL never appears here, because concatenating NULL makes the
      // whole left side NULL.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the subject's questions whose image_type is exactly 0, in sort-then-question_id order.
  @Override
  public List<Question> getTextQuestions(final int subjectId) {
    // The value 0 is written into the SQL rather than bound, so the statement needs only the
    // single subject slot.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND image_type = 0 ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // Together with getTextImageQuestions and getAnimationQuestions, this covers every non-NULL
      // image_type value exactly once: 0, 1, and all others.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the subject's questions whose image_type is exactly 1, in sort-then-question_id order.
  @Override
  public List<Question> getTextImageQuestions(final int subjectId) {
    // Equality on 1 excludes 0, 2 and NULL alike, so this list never overlaps the other two
    // image_type queries.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND image_type = 1 ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // Its size equals the c value that getQuestionCountsByType reports for image_type 1, when
      // queried at the same moment.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the subject's questions whose image_type is neither 0 nor 1, in sort-then-question_id
  // order.
  @Override
  public List<Question> getAnimationQuestions(final int subjectId) {
    // NOT IN (0, 1) accepts any other value, such as 2 or -1. A NULL image_type makes the test
    // NULL, so such rows appear in none of the three image_type lists.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND image_type NOT IN (0, 1) ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // Negative or unusual image_type values land here, as no range is enforced.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most 500 of the subject's questions, from highest difficulty down.
  @Override
  public List<Question> getQuestionsByDifficulty(final int subjectId) {
    // Ties on difficulty are ordered by ascending question_id, so at the 500-row cut the lower ids
    // win. With 600 questions all at difficulty 3, ids beyond the first 500 in ascending order are
    // dropped.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? ORDER BY difficulty DESC, question_id LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The capacity is at most 500, since LIMIT applies before the cursor is counted.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns questions of the subject that have no answered status row for this subject, in
  // sort-then-question_id order.
  @Override
  public List<Question> getUndoneQuestions(final int subjectId) {
    // The subquery lists q_ids whose user_answer is non-empty, so a status row holding '' or NULL
    // still leaves its question undone. If a q_id in the subquery were NULL, NOT IN would hold for
    // no row and the list would be empty.
    final String _sql = "SELECT * FROM cxt_question WHERE subject_id = ? AND question_id NOT IN (SELECT q_id FROM user_question_status WHERE subject_id = ? AND user_answer != '') ORDER BY sort, question_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first ? filters the outer question rows by subject.
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // The second ? filters the subquery's status rows. Both take the same subjectId, as in the
    // interface query.
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // A subject whose every question has an answered status row yields an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns questions that have a status row for the subject with wrong_times above zero, ordered
  // by that row's wrong_time with the largest value first.
  @Override
  public List<Question> getWrongQuestions(final int subjectId) {
    // The filter is on s.subject_id, the status row's subject. The INNER JOIN repeats a question
    // once per matching status row, and rows with equal wrong_time have no defined order between
    // them.
    final String _sql = "SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = ? AND s.wrong_times > 0 ORDER BY s.wrong_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      // The list holds one entry per joined row, which can be more than the number of distinct
      // questions.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the same rows as getWrongQuestions, limited to wrong_time values in the half-open
  // range from start up to end.
  @Override
  public List<Question> getWrongQuestionsBetween(final int subjectId, final long start, final long end) {
    // The range includes start and excludes end. With start 100 and end 200, wrong_time 100 and
    // 199 pass and 200 does not, so adjacent ranges such as 100–200 and 200–300 never return the
    // same row twice.
    final String _sql = "SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = ? AND s.wrong_times > 0 AND s.wrong_time >= ? AND s.wrong_time < ? ORDER BY s.wrong_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // start is bound as a long without any conversion, so it must use the same unit as the stored
    // wrong_time.
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    // If end is not greater than start, no value can satisfy both bounds and the list is empty.
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // Ordering stays by wrong_time descending within the range, so the row nearest to end comes
      // first.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns questions with a status row for the subject whose collected equals 1, ordered by
  // collected_time with the largest value first.
  @Override
  public List<Question> getLikeQuestions(final int subjectId) {
    // Only the exact value 1 counts, so 0, NULL or any other number in collected excludes the row.
    // The join repeats a question once per matching status row.
    final String _sql = "SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = ? AND s.collected = 1 ORDER BY s.collected_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      // An empty list means no status row for the subject has collected set to 1.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the same rows as getLikeQuestions, limited to collected_time values from start
  // inclusive up to end exclusive.
  @Override
  public List<Question> getLikeQuestionsBetween(final int subjectId, final long start, final long end) {
    // With start 100 and end 200, collected_time 100 is included and 200 is not, matching the rule
    // used by getWrongQuestionsBetween.
    final String _sql = "SELECT q.* FROM cxt_question q INNER JOIN user_question_status s ON s.q_id = q.question_id WHERE s.subject_id = ? AND s.collected = 1 AND s.collected_time >= ? AND s.collected_time < ? ORDER BY s.collected_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    // end is the exclusive upper bound, so to include a time t it must be greater than t.
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "question_type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfSkill = CursorUtil.getColumnIndexOrThrow(_cursor, "skill");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLicenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "licence_id");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfSubChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_id");
      final int _cursorIndexOfSubChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_chapter_name");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "course_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final long _tmpQuestionId;
        _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final int _tmpImageType;
        _tmpImageType = _cursor.getInt(_cursorIndexOfImageType);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        final String _tmpSkill;
        _tmpSkill = _cursor.getString(_cursorIndexOfSkill);
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final int _tmpLicenceId;
        _tmpLicenceId = _cursor.getInt(_cursorIndexOfLicenceId);
        final int _tmpSubjectId;
        _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpSubChapterId;
        _tmpSubChapterId = _cursor.getInt(_cursorIndexOfSubChapterId);
        final String _tmpSubChapterName;
        _tmpSubChapterName = _cursor.getString(_cursorIndexOfSubChapterName);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        _item = new Question(_tmpQuestionId, _tmpQuestionType, _tmpTitle, _tmpItems, _tmpImageUrl, _tmpImageType, _tmpAnswer, _tmpAnalysis, _tmpSkill, _tmpDifficulty, _tmpTags, _tmpLicenceId, _tmpSubjectId, _tmpChapterId, _tmpChapterName, _tmpSubChapterId, _tmpSubChapterName, _tmpCourseId, _tmpCourseName, _tmpSort, _tmpProvinceId, _tmpCityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one QuestionCount per distinct question_type in the subject, holding that type and its
  // number of questions.
  @Override
  public List<QuestionCount> getTotalQuestionCounts(final int subjectId) {
    // The aliases type and c are the names looked up below, so renaming either in the SQL would
    // make getColumnIndexOrThrow throw. Types with no questions produce no entry rather than a
    // zero, and without ORDER BY the entries come in no defined order.
    final String _sql = "SELECT question_type AS type, COUNT(*) AS c FROM cxt_question WHERE subject_id = ? GROUP BY question_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the two aliased columns exist in this cursor, so two lookups cover the whole row.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
      final List<QuestionCount> _result = new ArrayList<QuestionCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionCount _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpC;
        _tmpC = _cursor.getInt(_cursorIndexOfC);
        // For example, 10 questions of type 1 and 5 of type 2 produce the entries (1, 10) and (2,
        // 5).
        _item = new QuestionCount(_tmpType, _tmpC);
        _result.add(_item);
      }
      // The c values add up to countTotal for the same subject at the same moment, since every row
      // falls into exactly one group.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one QuestionCount per distinct image_type in the subject. It reuses the same type and
  // c shape, but the grouping here is by image_type, not question_type.
  @Override
  public List<QuestionCount> getQuestionCountsByType(final int subjectId) {
    // A NULL image_type forms a group of its own, so the c values still add up to countTotal even
    // though those rows appear in none of the three image_type lists.
    final String _sql = "SELECT image_type AS type, COUNT(*) AS c FROM cxt_question WHERE subject_id = ? GROUP BY image_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
      final List<QuestionCount> _result = new ArrayList<QuestionCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionCount _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpC;
        _tmpC = _cursor.getInt(_cursorIndexOfC);
        _item = new QuestionCount(_tmpType, _tmpC);
        _result.add(_item);
      }
      // Entries come in no defined order, so callers look them up by type rather than by list
      // position.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the subject's questions whose tags contain tagId as a whole comma-separated item. For
  // the same arguments it equals the size of getQuestionsByTag's list.
  @Override
  public int countQuestionsByTag(final int subjectId, final String tagId) {
    // Uses the same comma-wrapped LIKE test as getQuestionsByTag, so tags "3,12,45" count for "12"
    // but not for "1".
    final String _sql = "SELECT COUNT(*) FROM cxt_question WHERE subject_id = ? AND (',' || tags || ',') LIKE '%,' || ? || ',%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    _argIndex = 2;
    // A null tagId binds NULL, so no row matches. COUNT(*) still returns a single row holding 0.
    if (tagId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      // With no GROUP BY the aggregate row always exists, so the value read from it is the count
      // itself.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one Chapter per distinct chapter_id in the subject, in ascending chapter_id order,
  // each with that chapter's name and question count.
  @Override
  public List<Chapter> getChapterList(final int subjectId) {
    // chapter_name is not part of GROUP BY, so SQLite takes it from one row of each group. If rows
    // of one chapter carry different names, which name appears is not defined. count covers every
    // question type, and NULL chapter_id rows form one group.
    final String _sql = "SELECT chapter_id AS chapterId, chapter_name AS chapterName, COUNT(*) AS count FROM cxt_question WHERE subject_id = ? GROUP BY chapter_id ORDER BY chapter_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subjectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups use the aliases chapterId, chapterName and count, not the table's column
      // names, so they must stay in step with the AS clauses.
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chapter _item;
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final String _tmpChapterName;
        _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        // For a chapter holding 12 rows, the Chapter gets that chapter_id, the chosen name and 12.
        _item = new Chapter(_tmpChapterId, _tmpChapterName, _tmpCount);
        _result.add(_item);
      }
      // The list follows ascending chapter_id and is empty for a subject with no questions.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
