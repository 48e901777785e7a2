/*
 * Page-keyed paging data source for PagingBean subtypes, where the Int key is a page number that
 * the paging library passes to loadAfter and loadBefore as params.key.
 */
package cn.sylalix.fly.paging

import androidx.paging.PageKeyedDataSource

import cn.sylalix.fly.bean.PagingBean

/**
 * @Description:    用于页码的数据源加载
 */
class PageDataSource<T : PagingBean> : PageKeyedDataSource<Int, T>() {
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
    }
}
