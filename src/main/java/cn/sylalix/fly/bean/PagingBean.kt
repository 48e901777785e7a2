package cn.sylalix.fly.bean

/**
 * 基础的分页bean
 */
interface PagingBean : BaseBean {
    /**
     * 初始页码
     */
    fun initPage(): Int
}
