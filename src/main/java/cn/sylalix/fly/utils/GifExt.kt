/*
 * A cached file plays through GifDrawable. Otherwise Glide loads the url as a GIF, and nothing
 * here writes that download to cache.
 */
package cn.sylalix.fly.utils

import com.bumptech.glide.Glide
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.File

/**
 * 显示GIF：本地缓存文件存在时直接播放，否则从网络加载
 */
fun GifImageView.show(url: String, cache: File) {
    if (cache.exists()) {
        setImageDrawable(GifDrawable(cache))
    } else {
        Glide.with(this).asGif().load(url).into(this)
    }
}
