package com.torbebex.reader.repository

import com.torbebex.basic.bean.Chapter
import com.mitabex.basic.db.repository.LocalChapterRepository
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.api.service.CommonService

/**
 * 目录与章节正文：目录先取本地保存的，没有时向服务器请求；正文从目录给出的章节地址取得
 */
object ZhuiShuRepository {

    suspend fun loadChapterContent(chapter: Chapter): Chapter {
        chapter.content = CommonService.getInstance().requestText(chapter.url).string()
        return chapter
    }

    suspend fun loadCatalog(bookId: String, catalogId: String): List<Chapter> {
        val local = LocalChapterRepository.queryCatalog(bookId, catalogId).chapters.orEmpty()
        if (local.isNotEmpty()) return local
        return ApiService.getRequestService().requestBookCatalogData(bookId, catalogId, 0)?.data?.chapters.orEmpty()
            .mapIndexedNotNull { index, chapter -> chapter.transformChapter(bookId, catalogId, index) }
    }
}
