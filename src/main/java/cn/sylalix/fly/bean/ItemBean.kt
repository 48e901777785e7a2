package cn.sylalix.fly.bean

/**
 * 适用于Item的基本字段
 */
open class ItemBean : BaseBean {
    /**
     * 数据项的值
     */
    var currentItem: Long = initItem()

    /**
     * 初始化数据项的值
     * @return 数据项值 默认为1
     */
    open fun initItem(): Long {
        // Called from the field initializer during construction, so an override runs before
        // subclass fields are set.
        return 1
    }
}
