/*
 * Builds question lists for practice screens from two stores: the question bank, read with
 * SqlDbUtil from a raw SQLiteDatabase, and the user's progress records, read and written through
 * an xUtils DbUtils keyed by question id. Progress rows use isRight (0, 1 or 2) and isCollect (0
 * or 1), matched by the queries here. The wrong and collected lists clear userAnswer on each
 * returned bean before handing it back. The delete methods change flags in memory and then write
 * only that one column back. Every DbException is printed and swallowed, so callers get null, a
 * partial list or no update rather than an exception.
 */
package cn.com.brivonia.chexuetang.util;

import android.database.sqlite.SQLiteDatabase;

import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取考试列表工具类
 */
public class GetExamListUtil {
    /**
     * Returns null both when no row has this id and when the lookup throws.
     */
    public static QuestionBean getExamsFromExamIds(DbUtils dbUtils, String questionId) {
        QuestionBean examBeen = null;
        try {
            examBeen = dbUtils.findById(QuestionBean.class, questionId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return examBeen;
    }

    public static List<QuestionBean> getWrongExamsFromDb(DbUtils dbUtils, int subject) {
        List<QuestionBean> list = new ArrayList<>();
        try {
            // Keeps rows for this subject whose isRight is 2, the value that deleteWrong and
            // deleteOne overwrite with 1 to drop a question from this list.
            List<QuestionBean> db_list = dbUtils.findAll(Selector.from(QuestionBean.class).where("subject_id", "=", subject + "").and("isRight", "=", 2));
            if (db_list != null) {
                for (int i = 0; i < db_list.size(); i++) {
                    QuestionBean questionBean = db_list.get(i);
                    // Blanks the stored answer so the question shows as unanswered when it is
                    // retried.
                    questionBean.userAnswer = "";
                    list.add(questionBean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<QuestionBean> getOrderQuestionList(SQLiteDatabase db, int subject, int type, int isCase) {
        List<QuestionBean> list = SqlDbUtil.selectAllQuestion(db,
                Selector.from(QuestionBean.class).where("subject_id", "=", subject + ""));
        // A null result from SqlDbUtil becomes an empty list, so callers can iterate without a
        // null check.
        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }


    public static List<QuestionBean> getCheckQuestionList(SQLiteDatabase db, int type, int imageType, int subject, int questionNumber, int isCase) {
        List<QuestionBean> list = SqlDbUtil.selectAllQuestion(db,
                getSelector(type, imageType, subject, questionNumber, isCase));

        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Picks the filter columns from type and imageType. Example: type 3 and imageType -1 give
     * question_type = 3 AND subject_id = subject. Type 3 and imageType 2 add image_type = 2. Type
     * 0 ignores question type and always filters on subject_id and image_type.
     */
    public static Selector getSelector(int type, int imageType, int subject, int questionNumber, int isCase) {
        Selector selector;
        if (type != 0) {
            if (imageType != -1) {
                selector = Selector.from(QuestionBean.class).where("question_type", "=", type).and("image_type", "=", imageType).
                        and("subject_id", "=", subject);
            } else {
                selector = Selector.from(QuestionBean.class).where("question_type", "=", type)
                        .and("subject_id", "=", subject);
            }
        } else {
            selector = Selector.from(QuestionBean.class).where("subject_id", "=", subject)
                    .and("image_type", "=", imageType);
        }
        return selector;
    }

    public static List<QuestionBean> getCollectExamsFromDb(DbUtils dbUtils, int subject) {
        List<QuestionBean> list = new ArrayList<>();
        try {
            // Keeps collected questions (isCollect 1) of this subject.
            List<QuestionBean> db_list = dbUtils.findAll(Selector.from(QuestionBean.class).where("isCollect", "=", 1)
                    .and("subject_id", "=", subject));
            if (db_list != null) {
                for (int i = 0; i < db_list.size(); i++) {
                    QuestionBean questionBean = db_list.get(i);
                    questionBean.userAnswer = "";
                    list.add(questionBean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<QuestionBean> getNoDoExamsFromDb(SQLiteDatabase db, DbUtils dbUtils, int subject,
                                                        int questionType, int questionNumber) {
        List<QuestionBean> list = new ArrayList<>();
        try {
            // Reads every bank question of the subject, then checks each one against the progress
            // store.
            List<QuestionBean> db_list = SqlDbUtil.selectAllQuestion(db,Selector.from(QuestionBean.class)
                    .where("subject_id", "=", subject));
            if (db_list != null) {
                for (int i = 0; i < db_list.size(); i++) {
                    QuestionBean questionBean = db_list.get(i);
                    // One progress lookup per bank question, so the cost grows with the size of
                    // the subject.
                    QuestionBean questionBean1 = dbUtils.findById(QuestionBean.class, questionBean.question_id);
                    // A question counts as not done when it has no progress row, or when its row
                    // has isRight 0.
                    if (questionBean1 != null) {
                        if (questionBean1.isRight == 0) {
                            list.add(questionBean);
                        }
                    } else {
                        list.add(questionBean);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void deleteCollect(DbUtils dbUtils, List<QuestionBean> questionBeanList) {
        if (questionBeanList != null) {
            try {
                for (int i = 0; i < questionBeanList.size(); i++) {
                    QuestionBean questionBean = questionBeanList.get(i);
                    // Flags are changed on the caller's objects before the write, so they stay
                    // changed even if updateAll fails.
                    questionBean.isCollect = 0;
                }
                // Updates only the isCollect column; other fields of the beans are not written.
                dbUtils.updateAll(questionBeanList, "isCollect");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteWrong(DbUtils dbUtils, List<QuestionBean> questionBeanList) {
        if (questionBeanList != null) {
            try {
                for (int i = 0; i < questionBeanList.size(); i++) {
                    QuestionBean questionBean = questionBeanList.get(i);
                    // Setting isRight to 1 takes the question out of the isRight = 2 query in
                    // getWrongExamsFromDb.
                    questionBean.isRight = 1;
                }
                dbUtils.updateAll(questionBeanList, "isRight");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does exactly the same as deleteWrong: every bean gets isRight 1 and only that column is
     * written.
     */
    public static void deleteOne(DbUtils dbUtils, List<QuestionBean> questionBeanList) {
        if (questionBeanList != null) {
            try {
                for (int i = 0; i < questionBeanList.size(); i++) {
                    QuestionBean questionBean = questionBeanList.get(i);
                    questionBean.isRight = 1;
                }
                dbUtils.updateAll(questionBeanList, "isRight");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
