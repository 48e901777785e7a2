/*
 * Rebuilds a UserQuestionStatus from a Parcel by reading values in the same order that
 * writeToParcel wrote them.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

class UserQuestionStatusCreator : Parcelable.Creator<UserQuestionStatus> {
    override fun createFromParcel(parcel: Parcel): UserQuestionStatus {
        // The two constructor arguments consume the first Long and Int, and apply then reads the
        // rest in sequence.
        return UserQuestionStatus(
            parcel.readLong(),
            parcel.readInt()
        ).apply {
            collected = parcel.readInt() != 0
            wrongTimes = parcel.readInt()
            rightTimes = parcel.readInt()
            continuousRightTimes = parcel.readInt()
            examDone = parcel.readInt() != 0
            // A null string falls back to "", which keeps userAnswer non-null.
            userAnswer = parcel.readString() ?: ""
            wrongTime = parcel.readLong()
            collectedTime = parcel.readLong()
            updateTime = parcel.readLong()
        }
    }

    override fun newArray(size: Int): Array<UserQuestionStatus?> {
        return arrayOfNulls(size)
    }

}
