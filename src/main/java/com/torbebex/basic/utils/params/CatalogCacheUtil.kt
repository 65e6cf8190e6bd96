package com.torbebex.basic.utils.params

import com.mitabex.basic.util.YouthJsonUtils
import com.mitabex.basic.util.toJson
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.response.actual.CatalogData
import java.io.File

/**
 * 书籍目录的文件缓存：每个目录一个 JSON 文件
 */
object CatalogCacheUtil {

    private fun cacheFile(bookId: String, catalogId: String): File =
        File(File(BasicApplication.application.filesDir, "catalog"), "${bookId}_$catalogId.json")

    /** 没有缓存或缓存无法解析时返回 null */
    fun readCatalog(bookId: String, catalogId: String): CatalogData? {
        val file = cacheFile(bookId, catalogId)
        if (!file.exists()) return null
        return YouthJsonUtils.fromJson(file.readText(), CatalogData::class.java)
    }

    fun saveCatalog(bookId: String, catalogId: String, catalogData: CatalogData) {
        val file = cacheFile(bookId, catalogId)
        file.parentFile?.mkdirs()
        file.writeText(catalogData.toJson())
    }
}
