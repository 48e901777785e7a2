/*
 * Maps paper indexes to question ids by reading a JSON object keyed by the index as a string, each
 * value an array of ids. The one-argument form reads papers.json beside DbFileHolder.file.
 */
package cn.sylalix.cxtsdk.subject.vm

import cn.sylalix.cxtsdk.db.DbFileHolder
import com.google.gson.JsonParser
import java.io.File

/**
 * 固定试卷：试卷序号转为题目id。试卷表在题库包中(与question.sql同目录的 papers.json，
 * {"0":[题目id,...],"1":[...]})；题库包没有试卷表或序号不存在时返回null，由调用方按题型数量出题。
 */
object ExamPaperIndexConverter {

    fun toQuestionIds(paperIndexes: IntArray): List<Long>? {
        return toQuestionIds(paperIndexes, File(DbFileHolder.file.parentFile, "papers.json"))
    }

    /**
     * 多个序号时按顺序拼接各试卷的题目，重复的题目只保留第一次
     */
    fun toQuestionIds(paperIndexes: IntArray, paperFile: File): List<Long>? {
        // Empty indexes or a missing file give null.
        if (paperIndexes.isEmpty() || !paperFile.exists()) return null
        val papers = JsonParser.parseString(paperFile.readText()).asJsonObject
        // LinkedHashSet keeps first-seen order and drops repeats; papers {"0":[5,7],"1":[7,9]}
        // with indexes [0,1] give [5,7,9].
        val ids = LinkedHashSet<Long>()
        for (index in paperIndexes) {
            // A single absent index makes the whole result null, even after earlier papers were
            // found.
            val paper = papers.getAsJsonArray(index.toString()) ?: return null
            paper.forEach { ids.add(it.asLong) }
        }
        return ids.toList()
    }
}
