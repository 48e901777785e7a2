/*
 * Pairs a list of questions with a list of user question statuses and parcels both. Each list is
 * written as its size followed by its items, questions first. The creator reads the same sequence
 * back, delegating each item to Question.CREATOR and UserQuestionStatus.CREATOR.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class QuestionAnswerList(val questionList: List<Question>, val questionStatusList: List<UserQuestionStatus>) : BaseBean, Parcelable {

    class QuestionAnswerListCreator : Parcelable.Creator<QuestionAnswerList> {
        override fun createFromParcel(source: Parcel): QuestionAnswerList {
            return source.run {
                QuestionAnswerList(mutableListOf<Question>().also { list ->
                    var size = readInt()
                    // Counts down from the written size: a size of 0 leaves the list empty, and a
                    // size of 2 reads two questions.
                    while (size != 0) {
                        list.add(Question.CREATOR.createFromParcel(source))
                        size -= 1
                    }
                }, mutableListOf<UserQuestionStatus>().also { list ->
                    var size = readInt()
                    while (size != 0) {
                        // Status data begins right after the last question, so each Question read
                        // must consume exactly what its write produced.
                        list.add(UserQuestionStatus.CREATOR.createFromParcel(source))
                        size -= 1
                    }
                })
            }
        }

        override fun newArray(size: Int): Array<QuestionAnswerList?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing the size before the items lets the creator know how many entries to read. Items are
     * written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also {
            questionList.run {
                it.writeInt(size)
                forEach { item ->
                    item.writeToParcel(it, 0)
                }
            }
            questionStatusList.run {
                it.writeInt(size)
                forEach { item ->
                    item.writeToParcel(it, 0)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswerList> = QuestionAnswerListCreator()
    }
}
