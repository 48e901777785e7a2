package cn.sylalix.cxtsdk.bean

import cn.sylalix.fly.bean.BaseBean

/**
 * 选项
 */
data class Option(val sign: Int, val item_title: String): BaseBean
