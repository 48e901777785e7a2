/*
 * Runs the subclass's suspend loadData through launchTryBlock and launchIO and publishes the
 * result through data each time startLoad is called.
 */
package cn.sylalix.fly.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Description 单个数据模型
 *
 */
abstract class SingleDataViewModel<T> : BaseViewModel() {


    private val mutableData = MutableLiveData<T>()
    val data: LiveData<T> = mutableData

    abstract suspend fun loadData(): T
    fun startLoad() {
        launchTryBlock {
            mutableData.setValue(launchIO { loadData() })
        }
    }


}
