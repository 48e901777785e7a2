/*
 * Holds one exam attempt's score, pass flag, timing, subject and answer counts, and writes them
 * into a Parcel that ExamRecordCreator reads back field by field in the same order.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

/**
 * 参加考试记录
 *
 */
data class ExamRecord(
    /**
     * 考试ID
     */
    var id: Long,
    /**考试分数*/
    var score: Int,
    /**是否通过考试*/
    var pass: Boolean,
    /**考试耗时*/
    var duration: Long,
    /**
     * 考试时间
     */
    var examTime: Long,
    var subjectId:Int,
    var rightCount:Int,
    var wrongCount:Int,
    var totalCount:Int
) : BaseBean, Parcelable {
    fun doneCount():Int{
        return rightCount + wrongCount
    }

    /**
     * Counts the questions left unanswered: with totalCount 100, rightCount 80 and wrongCount 15,
     * this gives 100 - 95 = 5.
     */
    fun undoneCount():Int{
        return totalCount-doneCount()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeInt(score)
        // pass is stored as the int 1 or 0, and the creator treats any nonzero value as true.
        writeInt(if (pass) 1 else 0)
        writeLong(duration)
        writeLong(examTime)
        writeInt(subjectId)
        writeInt(rightCount)
        writeInt(wrongCount)
        writeInt(totalCount)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamRecord> = ExamRecordCreator()
    }
}
