/*
 * Holds one product with its nested Goods list and makes it Parcelable. writeToParcel writes the
 * scalar fields, then the list size followed by each Goods, and ProductParcelCreator reads the
 * same sequence back. The two methods must stay in lockstep, since a Parcel carries no field
 * names.
 */
package cn.sylalix.cxtsdk.bean.api

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class Product(
        val description: String?,
        val duration: Int,
        val itemList: List<Goods>,
        val originPriceCent: Int,
        val payStatus: String?,
        val payTime: Long,
        val priceCent: Int,
        val productIdentify: String?,
        val title: String?
) : BaseBean, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeInt(duration)
        // The size goes before the items so the reader knows how many Goods records to consume.
        // For example, three items give the int 3 followed by three Goods blocks.
        dest.writeInt(itemList.size)
        // Each Goods writes itself inline with flags 0, and its layout is read back through
        // Goods.CREATOR.
        itemList.forEach { it.writeToParcel(dest,0) }
        dest.writeInt(originPriceCent)
        dest.writeString(payStatus)
        dest.writeLong(payTime)
        dest.writeInt(priceCent)
        dest.writeString(productIdentify)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = ProductParcelCreator()
    }

    class ProductParcelCreator : Parcelable.Creator<Product> {
        override fun createFromParcel(source: Parcel): Product {
            val description = source.readString()
            val duration =source.readInt()
            // temp is both the list capacity and the loop countdown. With 2, the loop decodes two
            // Goods and stops at 0; with 0, the list stays empty.
            var temp=source.readInt()
            val goodsList=ArrayList<Goods>(temp)
            while (temp!=0){
                goodsList.add(Goods.CREATOR.createFromParcel(source))
                temp--
            }
            val originPriceCent =source.readInt()
            val payStatus = source.readString()
            val payTime =source.readLong()
            val priceCent =source.readInt()
            val productIdentify =source.readString()
            val title = source.readString()
            return Product(description,duration,goodsList,originPriceCent,payStatus,payTime, priceCent, productIdentify, title)
        }
        override fun newArray(size: Int)= arrayOfNulls<Product?>(size)
    }
}
