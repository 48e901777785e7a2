/*
 * Glide loads the file at localPath when it exists and the url otherwise; existence is the only
 * check.
 */
package cn.sylalix.fly.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/**
 * 图片加载：本地文件存在时用本地文件，否则加载网络地址
 */
object ImageLoader {
    fun load(view: ImageView, url: String, localPath: String) {
        val local = File(localPath)
        if (local.exists()) {
            Glide.with(view).load(local).into(view)
        } else {
            Glide.with(view).load(url).into(view)
        }
    }
}
