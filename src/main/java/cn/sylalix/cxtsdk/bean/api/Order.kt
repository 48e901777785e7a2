/*
 * Holds one order record and lets it cross Android Parcel boundaries. writeToParcel writes the
 * eight fields in constructor order, and OrderParcelCreator rebuilds an Order by reading them back
 * in exactly that order.
 */
package cn.sylalix.cxtsdk.bean.api

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class Order(
        val createTime: Long,
        val duration: Int,
        val orderNo: String?,
        val payCent: Int,
        val payMode: String?,
        val payTime: Long,
        val productDescription: String?,
        val productTitle: String?
) : BaseBean, Parcelable {
    override fun describeContents() = 0
    /**
     * The field order and types here must match the read sequence in createFromParcel. One
     * mismatch shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(createTime)
        dest.writeInt(duration)
        dest.writeString(orderNo)
        dest.writeInt(payCent)
        dest.writeString(payMode)
        dest.writeLong(payTime)
        dest.writeString(productDescription)
        dest.writeString(productTitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = OrderParcelCreator()
    }

    class OrderParcelCreator : Parcelable.Creator<Order> {
        override fun createFromParcel(source: Parcel) = Order(source.readLong(), source.readInt(), source.readString(), source.readInt(), source.readString(), source.readLong(), source.readString(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<Order?>(size)

    }
}
