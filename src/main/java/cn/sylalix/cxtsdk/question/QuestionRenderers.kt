/*
 * Turns a Question into a QuestionAnswer for display, replacing null text fields with empty
 * strings and parsing the items JSON into Option objects with Gson.
 */
package cn.sylalix.cxtsdk.question

import cn.sylalix.cxtsdk.bean.Option
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.bean.QuestionAnswer
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * 题目转为显示用的QuestionAnswer：items 是选项的JSON数组 [{"sign":1,"item_title":"..."}]
 */
object QuestionRenderers {

    private val gson = Gson()

    fun render(question: Question): QuestionAnswer {
        return QuestionAnswer(
            question.questionId,
            question.title.orEmpty(),
            question.imageUrl.orEmpty(),
            question.questionType,
            question.answer.orEmpty(),
            parseOptions(question.items)
        )
    }

    /**
     * 没有sign的选项按顺序编号(从1开始)
     */
    fun parseOptions(items: String?): MutableList<Option> {
        if (items.isNullOrBlank()) return mutableListOf()
        // items must parse as a JSON array; other input makes JsonParser or asJsonArray throw.
        val array = JsonParser.parseString(items).asJsonArray
        return array.mapIndexed { index, element ->
            val option = gson.fromJson(element, Option::class.java)
            // A missing sign is read as 0 and replaced by the 1-based position, so a third option
            // without a sign gets 3; explicit signs are kept as they are.
            if (option.sign == 0) Option(index + 1, option.item_title) else option
        }.toMutableList()
    }
}
