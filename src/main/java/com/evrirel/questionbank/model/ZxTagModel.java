package com.evrirel.questionbank.model;

/**
 * A special-practice tag; is_area 1 marks the regional tag.
 */
public class ZxTagModel {
    private int tag_id;
    private String tag_name;
    private int is_area;

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public int getIs_area() {
        return is_area;
    }
}
