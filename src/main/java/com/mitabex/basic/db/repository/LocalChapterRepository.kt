package com.mitabex.basic.db.repository

import com.mitabex.basic.db.database.BookDatabase
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Chapter

/**
 * 书籍目录的本地存储
 */
object LocalChapterRepository {

    /** 本地目录：chapters 为空时需要重新获取 */
    class Catalog(var chapters: ArrayList<Chapter>?, var chapterCount: Int)

    private val chapterDao
        get() = BookDatabase.getInstance(BasicApplication.application).chapterDao()

    fun queryCatalog(bookId: String, catalogId: String): Catalog {
        val chapters = chapterDao.getChapters(bookId).filter { it.catalogId == catalogId }
        return Catalog(ArrayList(chapters), chapters.size)
    }

    /** 替换这本书的全部章节 */
    fun saveChapters(bookId: String, chapters: List<Chapter>) {
        chapterDao.deleteChapters(bookId)
        chapters.forEach {
            it.id = 0
            it.bookId = bookId
            chapterDao.insert(it)
        }
    }
}
