package cn.sylalix.cxtsdk

import java.io.Serializable

/**
 * 题库信息，包含了全部题目数量，已做题目数量等信息
 */
data class QuestionInfo(
    val totalCount: Int,
    val doneCount: Int
) : Serializable
