/*
 * Item-keyed paging data source for ItemBean subtypes; getKey supplies the Long key that the
 * paging library passes back as params.key when it asks for items after or before a given item.
 */
package cn.sylalix.fly.paging

import androidx.paging.ItemKeyedDataSource

import cn.sylalix.fly.bean.ItemBean

/**
 * @Description:    以条目为键（上一个和下一个）的数据源加载
 */
class ItemDataSource<T : ItemBean> : ItemKeyedDataSource<Long, T>() {
    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<T>) {
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<T>) {
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<T>) {
    }

    /**
     * The key is the item's currentItem value, so two items with the same value produce the same
     * key.
     */
    override fun getKey(bean: T): Long {
        return bean.currentItem
    }
}
