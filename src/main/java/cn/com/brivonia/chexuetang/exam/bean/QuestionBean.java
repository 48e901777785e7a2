/*
 * Database row of a question for the xUtils table. It holds the question content, its licence,
 * subject, chapter and region keys, its timestamps, and the user's answer state in the last three
 * fields.
 */
package cn.com.brivonia.chexuetang.exam.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A question of the local question table cxt_question, with the user's answer state
 * (isRight 1 right, 2 wrong; isCollect 1 collected).
 */
@Table(name = "cxt_question")
public class QuestionBean implements Serializable {
    @Id(column = "question_id")
    @NoAutoIncrement
    public int question_id;
    public int question_type;
    public String title;
    public String analysis;
    public String items;
    public String image_url;
    public int image_type;
    public String answer;
    public int difficulty;
    public String tags;
    public int licence_id;
    public int subject_id;
    public int chapter_id;
    public String course_id;
    public int province_id;
    public int city_id;
    public String area_path;
    public String course_name;
    public long create_time;
    public long update_time;
    public long delete_time;
    public String userAnswer;
    public int isRight;
    public int isCollect;

    public QuestionBean() {
    }
}
