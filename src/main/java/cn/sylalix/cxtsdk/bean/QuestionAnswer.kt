package cn.sylalix.cxtsdk.bean

import cn.sylalix.fly.bean.BaseBean

/**
 * 题目答案
 * @param questionId 题目id
 * @param title 题目
 * @param imageName 图片路径
 * @param type 题目类型
 * @param answer 答案
 * @param options 选项
 */
data class QuestionAnswer(
        val questionId: Long,
        val title: String,
        val imageName: String,
        val type: Int,
        val answer: String,
        val options: MutableList<Option>?
) : BaseBean
