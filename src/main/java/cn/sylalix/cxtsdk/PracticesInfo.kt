/*
 * Wraps one live practice total, in seconds, that the host sends to the SDK. It parcels as a
 * single int: writeToParcel writes it and createFromParcel reads it back into a new instance.
 */
package cn.sylalix.cxtsdk

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 宿主应用将练习的实况传回SDK
 * @param totalSecond 实时传回的练习总时长（秒）
 */
data class PracticesInfo(
    val totalSecond: Int
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalSecond)
    }

    companion object CREATOR : Parcelable.Creator<PracticesInfo> {
        override fun createFromParcel(parcel: Parcel): PracticesInfo {
            return PracticesInfo(parcel.readInt())
        }

        override fun newArray(size: Int): Array<PracticesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
