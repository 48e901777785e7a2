/*
 * Holds one question record as public fields, with its answer options in items and its licence,
 * subject, chapter, sub-chapter and course as ids and names; it is Serializable and adds only a
 * toString.
 */
package com.evrirel.questionbank.model;

import java.io.Serializable;
import java.util.List;

public class UpgradeQuestionModel implements Serializable {

   /**
    * question_id is a boxed Integer, so unlike the int ids below it can be null, and toString then
    * prints question_id=null.
    */
   public Integer question_id;
    public int question_type;
   /**
    * Serializing an instance also serializes each AnswerModel in this list, so those elements must
    * be serializable too.
    */
   public List<AnswerModel> items;
    public String answer;

    public String title;
    public String image_url;
    public int image_type;
    public String analysis;
    public String skill;
    public int difficulty;
    public String tags;
    public int licence_id;
    public int subject_id;
    public int chapter_id;
    public String chapter_name;
    public int sub_chapter_id;
    public String sub_chapter_name;
    public int course_id;
    public String course_name;
    public int sort;
    public int province_id;
    public int city_id;
    public int is_deleted;
    public int cover_img;
    public boolean is_correct;

    @Override
    public String toString() {
        // Puts title right after question_type, ahead of items, unlike the declaration order;
        // string fields are wrapped in single quotes, so a null title prints as title='null'.
        return "UpgradeQuestionModel{" +
                "question_id=" + question_id +
                ", question_type=" + question_type +
                ", title='" + title + '\'' +
                ", items=" + items +
                ", image_url='" + image_url + '\'' +
                ", image_type=" + image_type +
                ", answer='" + answer + '\'' +
                ", analysis='" + analysis + '\'' +
                ", skill='" + skill + '\'' +
                ", difficulty=" + difficulty +
                ", tags='" + tags + '\'' +
                ", licence_id=" + licence_id +
                ", subject_id=" + subject_id +
                ", chapter_id=" + chapter_id +
                ", chapter_name='" + chapter_name + '\'' +
                ", sub_chapter_id=" + sub_chapter_id +
                ", sub_chapter_name='" + sub_chapter_name + '\'' +
                ", course_id=" + course_id +
                ", course_name='" + course_name + '\'' +
                ", sort=" + sort +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", is_deleted=" + is_deleted +
                ", cover_img=" + cover_img +
                ", is_correct=" + is_correct +
                '}';
    }
}
