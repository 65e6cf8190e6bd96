package com.mitabex.basic.util

import android.net.Uri
import com.torbebex.basic.BasicApplication
import java.io.File

object YouthFileUtils {

    /** 下载地址对应的本地文件（缓存目录 download/ 下，以地址的文件名命名）；取不到文件名时返回 null */
    @JvmStatic
    fun getFileByUrl(url: String?): File? {
        val name = url?.let { Uri.parse(it).lastPathSegment }?.takeIf { it.isNotBlank() } ?: return null
        val context = BasicApplication.application
        val dir = File(context.externalCacheDir ?: context.cacheDir, "download")
        return File(dir, name)
    }
}
