/*
 * Serializable record of one question: its ids, text, correct answer, options, analysis, tags and
 * the video fields appid, file_id and psign. question_id is an Integer, so unlike the other ids it
 * can be null. Serializing a model also requires the AnswerModel entries in itemList to be
 * serializable.
 */
package com.evrirel.questionbank.model;

import java.io.Serializable;
import java.util.List;

public class QuestionModel implements Serializable {
    public int subject_id;
    public int licence_id;
    public int province_id;
    public int city_id;
    public int chapter_id;
    public int sub_chapter_id;
    public int course_id;
    public Integer question_id;
    public int difficulty;//难易程度
    public int sort;
    public int question_type;//问题类型
    public int is_deleted;
    public String title;
    public String answer;//正确答案
    public String user_answer;//历史记录使用 用户选择的答案
    public int cover_img;
    public int image_type;
    public String image_url;
    public String cc_id;
    public String psign;
    public int appid;
    public String file_id;
    public String chapter_name;
    public String sub_chapter_name;
    public String course_name;
    public String analysis;
    public String skill;
    public List<AnswerModel> itemList;
    public boolean is_correct;//判断对错
    public boolean isAnswer;//选中答案
    public String items;
    public String tags;
    public boolean isUpdate;


}
