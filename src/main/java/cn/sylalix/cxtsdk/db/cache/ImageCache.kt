/*
 * Resolves an image name to a file in the images folder beside the current question.sql, computed
 * anew on each call.
 */
package cn.sylalix.cxtsdk.db.cache

import cn.sylalix.cxtsdk.db.DbFileHolder
import java.io.File

/**
 * 题目图片的本地文件：解压后的题库目录下 images/<图片名>
 */
object ImageCache {
    operator fun get(imageName: String): File = File(File(DbFileHolder.file.parentFile, "images"), imageName)

    fun getLocalPath(imageName: String): String = get(imageName).absolutePath
}
