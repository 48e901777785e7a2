/*
 * Keeps both ends of the paid period as plain strings; nothing here parses them as dates.
 */
package com.evrirel.questionbank.projecttwo;

import java.io.Serializable;

/**
 * The paid period of a course.
 */
public class NzVipTimeModel implements Serializable {
    private String start_date;
    private String end_date;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
