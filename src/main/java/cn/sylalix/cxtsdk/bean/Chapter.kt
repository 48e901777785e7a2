/*
 * Carries a chapter's id, name and question count through a Parcel; ChapterCreator rebuilds it by
 * reading the fields in the same order.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.fly.bean.BaseBean

data class Chapter(
    val chapterId: Int,
    val chapterName: String,
    val count: Int
) : BaseBean, Parcelable {
    /**
     * order and type are not written to the parcel, so a rebuilt Chapter has order 0 and type
     * OTHER.
     */
    var order = 0
    var type: PracticeType = PracticeType.OTHER

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(chapterId)
            writeString(chapterName)
            writeInt(count)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = ChapterCreator()
    }
}
