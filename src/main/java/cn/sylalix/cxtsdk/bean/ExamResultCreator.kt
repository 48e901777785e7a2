/*
 * Restores an ExamResult from a Parcel by reading the scalar fields in the order
 * ExamResult.writeToParcel wrote them, then two length-prefixed Question lists built with
 * Question.CREATOR.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.cxtsdk.question.Subject

import java.util.ArrayList

class ExamResultCreator : Parcelable.Creator<ExamResult> {
    override fun createFromParcel(p: Parcel): ExamResult {
        // Subject.valueOf throws if the stored name matches no Subject constant.
        val subject = Subject.valueOf(p.readString())
        val passExam = p.readInt() != 0
        val score = p.readInt()
        val wrongCount = p.readInt()
        val rightCount = p.readInt()
        val undoneCount = p.readInt()
        // Each count must be read before its list, because it says how many Question records
        // follow; size is reused for the wrong-question list.
        var size = p.readInt()
        val questionList = ArrayList<Question>(size).apply {
            repeat(size) {
                add(Question.CREATOR.createFromParcel(p))
            }
        }
        size = p.readInt()
        val wrongQuestions = ArrayList<Question>(size).apply {
            repeat(size) {
                add(Question.CREATOR.createFromParcel(p))
            }
        }

        return ExamResult(
            subject,
            passExam,
            score,
            wrongCount,
            rightCount,
            undoneCount,
            questionList,
            wrongQuestions
        )
    }


    override fun newArray(size: Int) = arrayOfNulls<ExamResult>(size)

}
