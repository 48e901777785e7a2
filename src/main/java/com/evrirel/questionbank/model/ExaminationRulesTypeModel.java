package com.evrirel.questionbank.model;

/**
 * 功能: 出题方式
 */
public class ExaminationRulesTypeModel {

   /**
    * All counts default to 0 when not filled in.
    */
   public int single;//单选
   public int multi;//多选
   public int justify;//判断
   public int chapter_id;
}
