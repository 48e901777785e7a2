/*
 * Paged RecyclerView adapter base that compares items with equals for both identity and contents,
 * so an item whose equals result changes is treated as a different item and rebound. Subclasses
 * supply createItemView and bindItem, and each created view is wrapped in a BaseViewHolder.
 */
package cn.sylalix.fly.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil

import cn.sylalix.fly.bean.BaseBean

abstract class BaseAdapter<T : BaseBean> protected constructor() :
    PagedListAdapter<T, BaseViewHolder>(AsyncDifferConfig.Builder<T>(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }).build()) {
    private var inflater: LayoutInflater? = null
    // item is null for a position whose data the PagedList has not loaded yet.
    abstract fun bindItem(holder: BaseViewHolder, item: T?)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        bindItem(holder, item)
    }

    abstract fun createItemView(parent: ViewGroup, viewType: Int): View
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val view = createItemView(parent, viewType)
        return BaseViewHolder(view)
    }
}
