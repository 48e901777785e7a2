/*
 * Holds one user's progress on one question: collection state, right and wrong counts, the saved
 * answer and timestamps. The correct answer, question type and temporary answer are kept as body
 * properties, so they are not constructor parameters and are not written to a Parcel. isRight
 * compares the saved answer with the correct one, and UserQuestionStatusCreator rebuilds instances
 * from the parcel layout that writeToParcel produces.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class UserQuestionStatus(
    val questionId: Long,
    val subjectId: Int,
    var collected: Boolean = false,
    var wrongTimes: Int = 0,
    var rightTimes: Int = 0,
    var continuousRightTimes: Int = 0,
    var examDone: Boolean = false,
    var userAnswer: String = "",
    var wrongTime: Long = 0L,
    var collectedTime: Long = 0L,
    var updateTime: Long = 0L
) : BaseBean, Parcelable {
    /**
     * Set after construction, so a copy made by the data-class copy() or by parcelling starts
     * again from "".
     */
    var answer = ""
    var questionType = -1
    var tempAnswer = ""//临时答案,不保存

    /**
     * A non-empty value counts as present; "" means there is no temporary answer.
     */
    fun hasTempAnswer(): Boolean {
        return tempAnswer.isNotEmpty()
    }

    fun hasUserAnswer(): Boolean {
        return userAnswer.isNotEmpty()
    }

    // Each comma-separated part of the answer must equal the user's part at the same position
    val isRight: Boolean
        get() {
            // Splitting "" gives [""], so an empty answer with an empty userAnswer counts as
            // right.
            val userAnswers = userAnswer.split(",")
            val answers = answer.split(",")
            if (userAnswers.size != answers.size) {
                return false
            }
            // For example, answer "1,3" with userAnswer "1" or "" counts as wrong.
            answers.forEachIndexed { index, part ->
                if (part != userAnswers[index]) {
                    return false
                }
            }
            return true
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator reads fields in this exact order, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(questionId)
        parcel.writeInt(subjectId)
        // Booleans are stored as 1 or 0, because the creator reads any non-zero value as true.
        parcel.writeInt(if (collected) 1 else 0)
        parcel.writeInt(wrongTimes)
        parcel.writeInt(rightTimes)
        parcel.writeInt(continuousRightTimes)
        parcel.writeInt(if (examDone) 1 else 0)
        parcel.writeString(userAnswer)
        parcel.writeLong(wrongTime)
        parcel.writeLong(collectedTime)
        parcel.writeLong(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserQuestionStatus> = UserQuestionStatusCreator()
    }
}
