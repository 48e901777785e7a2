/*
 * Rebuilds a Chapter from a Parcel by reading id, name and count in the order
 * Chapter.writeToParcel wrote them.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

class ChapterCreator : Parcelable.Creator<Chapter> {
    override fun createFromParcel(parcel: Parcel): Chapter {
        return Chapter(parcel.readInt(), parcel.readString(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
}
