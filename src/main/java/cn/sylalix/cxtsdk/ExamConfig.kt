package cn.sylalix.cxtsdk

import cn.sylalix.cxtsdk.bean.ExamRuleBean

import java.io.Serializable

/**
 * 考试的配置
 * @param canExam 是否可以考试
 * @param tipsWhenCanNotExam 当canExam为false时的提示文案
 * @param isOnlineExam 是否为在线考试
 */
data class ExamConfig(
    val canExam: Boolean,
    val tipsWhenCanNotExam: String?,
    val isOnlineExam: Boolean,
) : Serializable {
    /**
     * 考试规则
     */
    var examRule: ExamRuleBean? = null

    /**
     * 使用的题库号
     */
    var testPaperIndex: IntArray = intArrayOf(0)

}
