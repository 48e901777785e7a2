/*
 * Fixed table that maps a licence id and subject id pair to one prebuilt ExaminationRulesModel.
 * The six constants cover licences 2, 3 and 4, each with two subjects. Every constant builds its
 * model once, and all lookups for the same pair get that same instance. getLicenceIdByRules scans
 * the constants in declaration order.
 */
package com.evrirel.questionbank.utils;

import com.evrirel.questionbank.model.ExaminationRulesModel;

//考试规则枚举
public enum  ExaminationRulesEnum {
    CAR1(2, 1,new ExaminationRulesModel(2,1,60,1,0,0,40,1,90,2700)),
    CAR4(2, 4,new ExaminationRulesModel(2,4,20,2,10,2,20,2,90,2700)),
    TRUCKS1(3, 66,new ExaminationRulesModel(3,66,60,1,0,0,40,1,90,2700)),
    TRUCKS4(3, 67,new ExaminationRulesModel(3,67,20,2,10,2,20,2,90,2700)),
    PASSENGER1(4, 70,new ExaminationRulesModel(4,70,60,1,0,0,40,1,90,2700)),
    PASSENGER4(4, 73,new ExaminationRulesModel(4,73,20,2,10,2,20,2,90,2700));
    private int licenceId;
    /**
     * Has no getter; only the lookup below reads it.
     */
    private int subjectId;
    private ExaminationRulesModel model;

    public ExaminationRulesModel getModel() {
        return model;
    }

    public int getLicenceId() {
        return licenceId;
    }

    ExaminationRulesEnum(int licenceId, int subjectId, ExaminationRulesModel model) {
        this.licenceId=licenceId;
        this.subjectId=subjectId;
        this.model=model;
    }

    /**
     * E.g. (3, 67) returns the TRUCKS4 model, while a pair not in the table such as (2, 66)
     * returns null, which callers must check.
     */
    public static ExaminationRulesModel getLicenceIdByRules(int licenceId,int subjectId) {
        ExaminationRulesEnum[] statuses = ExaminationRulesEnum.values();
        for (ExaminationRulesEnum c : statuses) {
            if (c.licenceId==licenceId&&c.subjectId==subjectId) {
                return c.getModel();
            }
        }
        return  null;
    }
}
