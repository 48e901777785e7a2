/*
 * Wraps a list of Order records and makes it Parcelable. It writes the count followed by each
 * Order inline, and the creator reads them back in a countdown loop.
 */
package cn.sylalix.cxtsdk.bean.api

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class VipOrderPack(
        val itemList: List<Order>
) : BaseBean, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemList.size)
        itemList.forEach { it.writeToParcel(dest,0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipOrderPack> = VipOrderPackParcelCreator()
    }

    class VipOrderPackParcelCreator : Parcelable.Creator<VipOrderPack> {
        override fun createFromParcel(source: Parcel):VipOrderPack {
            var temp = source.readInt()
            val orderList = ArrayList<Order>(temp)
            // The loop counts down from the stored size and decodes one Order per pass through
            // Order.CREATOR. A count of 0 yields an empty list.
            while (temp!=0){
                orderList.add(Order.CREATOR.createFromParcel(source))
                temp--
            }
            return VipOrderPack(orderList)
        }
        override fun newArray(size: Int) = arrayOfNulls<VipOrderPack?>(size)
    }
}
