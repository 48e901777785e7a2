/*
 * Holds a goods entry with title, subtitle, description, icon URL, and a click label and URL. It
 * is parcelable through a companion CREATOR that reads six strings in the same order writeToParcel
 * writes them.
 */
package cn.sylalix.cxtsdk.bean.api

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class Goods(
    val clickName: String,
    val clickUrl: String,
    val description: String,
    val subTitle: String,
    val iconUrl: String,
    val title: String
) :BaseBean, Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Six strings are written in this order, and createFromParcel reads them back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clickName)
        parcel.writeString(clickUrl)
        parcel.writeString(description)
        parcel.writeString(subTitle)
        parcel.writeString(iconUrl)
        parcel.writeString(title)
    }

    companion object CREATOR :Parcelable.Creator<Goods>{
        override fun createFromParcel(parcel: Parcel): Goods {
            // The !! makes any null string read throw instead of building a Goods with a null
            // field.
            return Goods(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Goods?> {
            return arrayOfNulls(size)
        }
    }
}
