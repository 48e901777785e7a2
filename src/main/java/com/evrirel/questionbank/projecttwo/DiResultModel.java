package com.evrirel.questionbank.projecttwo;

import java.util.List;

/**
 * A course frame: its sections, whether it is paid (is_pay above 1) and the paid period.
 */
public class DiResultModel {
    private List<DiTitleModel> course;
    private int is_pay;
    private NzVipTimeModel valid_date;

    public List<DiTitleModel> getCourse() {
        return course;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public NzVipTimeModel getValid_date() {
        return valid_date;
    }
}
