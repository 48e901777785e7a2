/*
 * Holds a count c for one type value.
 */
package cn.sylalix.cxtsdk.bean

import cn.sylalix.fly.bean.BaseBean

data class QuestionCount(val type: Int, val c: Int) : BaseBean
