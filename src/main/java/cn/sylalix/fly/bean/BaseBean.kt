package cn.sylalix.fly.bean

import java.io.Serializable

/**
 * 基础实体类
 */
interface BaseBean : Serializable
