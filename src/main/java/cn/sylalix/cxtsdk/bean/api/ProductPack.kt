/*
 * Plain data holder wrapping a list of Product entries.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class ProductPack constructor(
        val itemList: List<Product>
):BaseBean
