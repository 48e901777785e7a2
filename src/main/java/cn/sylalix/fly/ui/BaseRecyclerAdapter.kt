/*
 * Non-paged RecyclerView adapter base that keeps its own copy of the items in dataList. setData
 * replaces the whole list and refreshes every row, while removeItem drops one row and animates
 * only that removal. Subclasses supply createItemView and bindItem. createItemView may call
 * inflateLayout, because onCreateViewHolder creates the inflater from the parent's context before
 * it calls createItemView.
 */
package cn.sylalix.fly.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.sylalix.fly.bean.BaseBean

abstract class BaseRecyclerAdapter<T : BaseBean> : RecyclerView.Adapter<BaseViewHolder>() {
    private var inflater: LayoutInflater? = null
    private val dataList = ArrayList<T>()
    abstract fun bindItem(holder: BaseViewHolder, position: Int, item: T)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = dataList[position]
        bindItem(holder, position, item)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    abstract fun createItemView(parent: ViewGroup, viewType: Int): View
    protected fun inflateLayout(layoutRes: Int, parent: ViewGroup?): View {
        // Callable only after onCreateViewHolder has run once, because the inflater is null until
        // then.
        return inflater!!.inflate(layoutRes, parent, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val view = createItemView(parent, viewType)
        return BaseViewHolder(view)
    }

    fun setData(list: List<T>) {
        dataList.clear()
        // The elements are copied, so later changes to the caller's list do not reach the adapter
        // until setData is called again.
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 删除子项
     */
    fun removeItem(position: Int) {
        // Out-of-range positions are ignored, and on an empty list that means every position.
        if (position < 0 || position >= dataList.size) {
            return
        }
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

}
