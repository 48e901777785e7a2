package com.sdk.ad.base.interfaces

import android.view.View

import com.sdk.ad.base.listener.ISplashAdStateListener

/**
 * 开屏广告接口
 */
interface ISplashAdDataBinder : IAdDataBinder {

    /**
     * 获取广告View
     * @return 广告view
     */
    val adView: View

    /**
     * 广告倒计时
     * @return 广告倒计时时间
     */
    val timeOver: Long

    /**
     * 回调倒计时结束
     */
    fun timeOver()

    /**
     * 广告交互
     * @param creativeView 创意view
     * @param clickView 按钮view
     * @param skip 跳过按钮
     * @param stateListener 开屏广告状态
     */
    fun bindAction(creativeView: View, clickView: View, skip: View, stateListener: ISplashAdStateListener<View>)
}
