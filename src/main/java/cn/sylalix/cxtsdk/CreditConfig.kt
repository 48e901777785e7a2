/*
 * Carries the four credit-hour timing values, all in seconds, from the host app into the SDK. It
 * can be passed between Android components either serialized or parcelled.
 */
package cn.sylalix.cxtsdk

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class CreditConfig(
    val minPracticesSecond: Int,//最少练习时长（秒）
    val verifyIntervalSecond: Int,//验证的时间间隔（秒）
    val totalClassHourSecond: Int,//学车的总时长（秒）
    val totalClassHourSecondToday: Int,//学车的今日时长（秒）

) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four ints in constructor order, because createFromParcel reads them back by
     * position. Reordering either side would silently swap values, for example the total with the
     * today total.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(minPracticesSecond)
        dest.writeInt(verifyIntervalSecond)
        dest.writeInt(totalClassHourSecond)
        dest.writeInt(totalClassHourSecondToday)
    }

    companion object CREATOR : Parcelable.Creator<CreditConfig> {
        override fun createFromParcel(parcel: Parcel): CreditConfig {
            return CreditConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CreditConfig?> {
            return arrayOfNulls(size)
        }
    }
}
