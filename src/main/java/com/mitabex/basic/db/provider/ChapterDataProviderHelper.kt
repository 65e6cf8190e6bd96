package com.mitabex.basic.db.provider

import android.content.Context
import com.mitabex.basic.db.dao.ChapterDao
import com.mitabex.basic.db.database.BookDatabase
import com.torbebex.basic.bean.Chapter

/**
 * 一本书的章节数据，[chapterTable] 是书籍 id
 */
class ChapterDataProvider(private val chapterTable: String, val chapterDao: ChapterDao) {

    val firstChapter: Chapter?
        get() = chapterDao.getFirstChapter(chapterTable)

    fun clear() {
        chapterDao.deleteChapters(chapterTable)
    }
}

object ChapterDataProviderHelper {

    fun getProvider(context: Context, chapterTable: String): ChapterDataProvider =
        ChapterDataProvider(chapterTable, BookDatabase.getInstance(context).chapterDao())
}
