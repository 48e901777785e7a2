/*
 * Keeps one lazily created MySQLiteHelper in a static field and offers static helpers that run SQL
 * and turn cursors into model lists. Each cursor reader starts at the first row and steps through
 * to the last. A null or empty cursor gives an empty list. Closing the cursor is left to the
 * caller, as TopicSelectionAdapter2 does in its finally blocks. Columns are looked up by name, so
 * the query must select every column a reader asks for.
 */
package com.evrirel.questionbank.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrirel.questionbank.model.QuestionDifficultyAnswer;
import com.evrirel.questionbank.model.QuestionModel;

import java.util.ArrayList;

/**
 * 数据库管理单例类
 */

public class DbManager {

    /**
     * Shared by every caller and built from the context passed on the first call.
     */
    private static MySQLiteHelper helper;

    /**
     * After the first call, the context argument is ignored and the existing helper is returned.
     */
    public static MySQLiteHelper getIntance(Context context) {
        if (helper == null) {
            helper = new MySQLiteHelper(context);
        }
        return helper;
    }

    /**
     * Returns without doing anything for a null database or a null or empty statement. Otherwise
     * any exception from execSQL reaches the caller.
     */
    public static void execSQL(SQLiteDatabase db, String sql) {
        if (db == null) return;// 数据库对象不存在
        if (sql == null) return;
        if ("".equals(sql)) return;
        db.execSQL(sql);
    }

    /**
     * Fills only subject_id and licence_id of each model, so the other fields keep their defaults.
     */
    public static ArrayList<QuestionModel> getSubjectData(Context context, Cursor cursor) {
        ArrayList<QuestionModel> lists = new ArrayList<QuestionModel>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    QuestionModel questionModel;
                    questionModel = new QuestionModel();
                    questionModel.subject_id = cursor.getInt(cursor.getColumnIndex("subject_id"));
                    questionModel.licence_id = cursor.getInt(cursor.getColumnIndex("licence_id"));
                    lists.add(questionModel);
                } while (cursor.moveToNext());
                // Printed once after the loop, and only when the cursor had at least one row.
                System.out.println("it comes in SubTitleList");
            }
        }
        return lists;
    }

    /**
     * Column names differ from the field names: cartype is read into licen_id, toptype_id into
     * subject_id, and q_id into question_id.
     */
    public static ArrayList<QuestionDifficultyAnswer> getDifficultyAnswers(Cursor cursor) {
        ArrayList<QuestionDifficultyAnswer> list = new ArrayList<QuestionDifficultyAnswer>();
        QuestionDifficultyAnswer questionDifficultyAnswer = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    questionDifficultyAnswer = new QuestionDifficultyAnswer();
                    questionDifficultyAnswer.difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));
                    questionDifficultyAnswer.licen_id = cursor.getInt(cursor.getColumnIndex("cartype"));
                    questionDifficultyAnswer.subject_id = cursor.getInt(cursor.getColumnIndex("toptype_id"));
                    questionDifficultyAnswer.question_id = cursor.getInt(cursor.getColumnIndex("q_id"));
                    questionDifficultyAnswer.is_true = cursor.getInt(cursor.getColumnIndex("is_true"));
                    list.add(questionDifficultyAnswer);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Collects each row's q_id in cursor order, with duplicates kept.
     */
    public static ArrayList<Integer> getExamDQuestion(Cursor cursor) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getInt(cursor.getColumnIndex("q_id")));
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Reads a full cxt_question row into a QuestionModel. The query must select all of these
     * columns, as the "select *" queries in TopicSelectionAdapter2 do.
     */
    public static ArrayList<QuestionModel> getData(Context context, Cursor cursor) {
        ArrayList<QuestionModel> lists = new ArrayList<QuestionModel>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    QuestionModel questionModel;
                    questionModel = new QuestionModel();
                    questionModel.question_id = cursor.getInt(cursor.getColumnIndex("question_id"));
                    questionModel.question_type = cursor.getInt(cursor.getColumnIndex("question_type"));
                    questionModel.title = cursor.getString(cursor.getColumnIndex("title"));
                    questionModel.items = cursor.getString(cursor.getColumnIndex("items"));
                    questionModel.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
                    questionModel.image_type = cursor.getInt(cursor.getColumnIndex("image_type"));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionModel.analysis = cursor.getString(cursor.getColumnIndex("analysis"));
                    questionModel.skill = cursor.getString(cursor.getColumnIndex("skill"));
                    questionModel.difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));
                    questionModel.subject_id = cursor.getInt(cursor.getColumnIndex("subject_id"));
                    questionModel.licence_id = cursor.getInt(cursor.getColumnIndex("licence_id"));
                    questionModel.tags = cursor.getString(cursor.getColumnIndex("tags"));
                    questionModel.sub_chapter_id = cursor.getInt(cursor.getColumnIndex("sub_chapter_id"));
                    questionModel.sub_chapter_name = cursor.getString(cursor.getColumnIndex("sub_chapter_name"));
                    questionModel.chapter_id = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                    questionModel.chapter_name = cursor.getString(cursor.getColumnIndex("chapter_name"));
                    questionModel.course_id = cursor.getInt(cursor.getColumnIndex("course_id"));
                    questionModel.course_name = cursor.getString(cursor.getColumnIndex("course_name"));
                    questionModel.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                    questionModel.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
                    questionModel.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    questionModel.cover_img = cursor.getInt(cursor.getColumnIndex("cover_img"));
                    // Only rows with a subject_id above zero are kept, so the returned list can be
                    // shorter than the cursor's row count.
                    if (questionModel.subject_id > 0)
                        lists.add(questionModel);
                } while (cursor.moveToNext());
                System.out.println("it comes in SubTitleList");
            }
        }
        return lists;
    }

}
