/*
 * Turns subclass suspend loaders into a paged LiveData list: getPagedList builds a PageDataSource
 * through NetDataSourceFactory, whose loadInitial and loadAfter run loadInitialPage and loadPage
 * via launchTryBlock and launchIO and hand the results to the paging callbacks, while the shared
 * page counter supplies keys and mutableState marks the first delivery.
 */
package cn.sylalix.fly.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import cn.sylalix.fly.bean.PagingBean
import cn.sylalix.fly.http.HttpError

abstract class PagingViewModel<T : PagingBean> : BaseViewModel() {
    //默认一页20条数据
    private var pageSize = 20
    //默认启用占位符
    private var enablePlaceholders = true
    //第一页下标为1,每加载一页加1
    var page = 1

    // 首页加载完成后置为"YES"
    private val mutableState = MutableLiveData<Any>()
    val loadState: MutableLiveData<Any> = mutableState

    abstract suspend fun loadInitialPage(params: PageKeyedDataSource.LoadInitialParams<Int>): List<T>

   abstract suspend fun loadPage(params: PageKeyedDataSource.LoadParams<Int>): List<T>

     /**
     * RecyclerView展示数据的LiveData对象
     *
     */
    fun getPagedList(): LiveData<PagedList<T>> {
        // Each call builds a new LiveData and factory; the first load asks for 50 items, later
        // loads 20 each.
        return LivePagedListBuilder(NetDataSourceFactory(), PagedList.Config
                .Builder()
                .setPageSize(pageSize)//配置分页加载的数量
                .setInitialLoadSizeHint(50)//初始化加载的数量
                .setEnablePlaceholders(enablePlaceholders)//占位符
                .build()).build()
    }


    inner class NetDataSourceFactory : DataSource.Factory<Int, T>() {
        override fun create(): DataSource<Int, T> {
            return PageDataSource()
        }
    }

    inner class PageDataSource : PageKeyedDataSource<Int, T>() {
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {

        }

        /**
         * 加载初始数据
         */
        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
            // Reset so each new initial load restarts the keys at 1.
            page = 1
            launchTryBlock {
                 val data= launchIO {  loadInitialPage(params) }
                if (data.isEmpty()) {
                    errorLiveData.setValue(HttpError(-2, "空空如也～"))
                }
                // Arguments evaluate left to right, so the previous key is 1, the next key is 2
                // and page ends at 2; an empty list is still delivered after the error is posted.
                callback.onResult(data, page++, page)
                mutableState.setValue("YES")
            }

        }

        /**
         * 加载新数据
         */
        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
            launchTryBlock {
                val data= launchIO {  loadPage(params) }
                // After the first load page goes from 2 to 3, so the next key handed on is 3 and
                // rises by one per loaded page.
                callback.onResult(data, ++page)
            }
        }
    }


}
