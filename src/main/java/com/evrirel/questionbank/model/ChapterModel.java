/*
 * Public-field record of a chapter position by licence, chapter, sub-chapter and course. The
 * constructor leaves subject_id at 0, so callers assign it directly.
 */
package com.evrirel.questionbank.model;

public class ChapterModel{
    public int subject_id;
    public int licence_id;
    public int chapter_id;
    public int sub_chapter_id;
    public int course_id;

    public ChapterModel(int licence_id, int chapter_id, int sub_chapter_id, int course_id) {
        this.licence_id = licence_id;
        this.chapter_id = chapter_id;
        this.sub_chapter_id = sub_chapter_id;
        this.course_id = course_id;
    }

}
