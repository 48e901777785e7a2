/*
 * Upgrade package payload holding version labels, a local question-package number, question
 * entries and ExaminationRulesModel exam templates. toString prints both lists through their own
 * toString.
 */
package com.evrirel.questionbank.model;

import java.util.List;

/**
 * 功能: 升级包
 */
public class UpgradeModel {
    public String version;//版本号
    public String region_name;//类别
    public int region_num;//本地试题升级包版本号
    public List<UpgradeQuestionModel> list;//试题列表
    public List<ExaminationRulesModel> template_list;//考试规则

    @Override
    public String toString() {
        return "UpgradeModel{" +
                "version='" + version + '\'' +
                ", region_name='" + region_name + '\'' +
                ", region_num=" + region_num +
                ", list=" + list +
                ", template_list=" + template_list +
                '}';
    }
}
