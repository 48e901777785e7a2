package cn.sylalix.fly.location

import java.io.Serializable

/**
 * @Description:    城市信息
 */
data class CityInfo(
    val code: String?,
    val name: String?
) : Serializable
