/*
 * Builds the question.sql path anew on each read, so it follows the current
 * QuestionConfig.carStyle.
 */
package cn.sylalix.cxtsdk.db

import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.utils.FileUtils
import java.io.File

/**
 * 当前车型解压后的题库SQL文件：filesDir/<车型>_question/question.sql
 */
object DbFileHolder {
    val file: File
        get() = File(File(FileUtils.questionExtractDir(), "${QuestionConfig.carStyle.lowerName()}_question"), "question.sql")
}
