package cn.sylalix.cxtsdk.bean.api

import androidx.annotation.DrawableRes
import cn.sylalix.fly.bean.BaseBean

/**
 * 服务列表中的一项：按钮文字、跳转路由、说明、图标、标题
 */
data class ApiItem(
    val buttonText: String,
    val route: String,
    val description: String,
    @DrawableRes val iconRes: Int,
    val title: String
) : BaseBean
