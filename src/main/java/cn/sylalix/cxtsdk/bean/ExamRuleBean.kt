package cn.sylalix.cxtsdk.bean

import cn.sylalix.fly.bean.BaseBean

/**
 * totalScore and passScore are given values, not derived from the per-type counts and scores, so
 * nothing here keeps them consistent.
 */
data class ExamRuleBean(
    /**规则所属的省份*/
    var provinceId: String = "0",
    /**规则所属的城市*/
    var cityId: String = "0",
    /**单选题数量*/
    var singleTotal: Int,
    /**单选题分数*/
    var singleScore: Int,
    /**多选题数量*/
    var multiTotal: Int,
    /**多选题分数*/
    var multiScore: Int,
    /**判断题数量*/
    var justifyTotal: Int,
    /**判断题分数*/
    var justifyScore: Int,
    /**总分*/
    val totalScore: Int,
    /**及格分数*/
    var passScore: Int,
    /**考试时长*/
    var examDuration: Long
) : BaseBean {
    /**题目总数*/
    fun totalQuestionCount() = singleTotal + justifyTotal + multiTotal
}
