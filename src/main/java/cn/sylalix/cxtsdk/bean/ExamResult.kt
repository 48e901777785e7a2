/*
 * Describes a finished exam: its subject, pass flag, score, counts, and the full and wrong
 * question lists. writeToParcel stores the subject by enum name, then writes each list as its size
 * followed by each Question's own parcel data, and ExamResultCreator reads them back in that
 * sequence.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.fly.bean.BaseBean

/**
 * 考试结果对象
 *
 */
data class ExamResult(
    var subject: Subject,
    /**
     * 考试是否通过
     */
    var passExam: Boolean,
    /**
     * 考试分数
     */
    var score: Int,
    var wrongCount: Int,
    var rightCount: Int,
    var undoneCount: Int,
    /**
     * 考试整张试卷
     */
    var questionList: List<Question>,
    /**
     * 考试错题
     */
    var wrongQuestionList: List<Question>
) : BaseBean, Parcelable {

    fun doneCount(): Int {
        return rightCount + wrongCount
    }

    /**
     * The total is built from the counts, not from questionList.size: rightCount 18, wrongCount 2
     * and undoneCount 0 give 20.
     */
    fun totalCount() = undoneCount + doneCount()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(subject.name)
            writeInt(if (passExam) 1 else 0)
            writeInt(score)
            writeInt(wrongCount)
            writeInt(rightCount)
            writeInt(undoneCount)
            writeInt(questionList.size)
            questionList.forEach { it.writeToParcel(parcel, 0) }
            writeInt(wrongQuestionList.size)
            wrongQuestionList.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamResult> = ExamResultCreator()
    }
}
