package com.mitabex.basic.db.dao

import android.database.sqlite.SQLiteOpenHelper
import com.torbebex.basic.bean.Chapter

/**
 * 书籍目录（表 chapter），按书籍 id 分组
 */
class ChapterDao(helper: SQLiteOpenHelper) : EntityDao<Chapter>(helper, "chapter", Chapter::class.java) {

    fun getChapters(bookId: String): MutableList<Chapter> = query("bookId = ?", arrayOf(bookId), "sequence ASC")

    fun getFirstChapter(bookId: String): Chapter? = queryFirst("bookId = ?", arrayOf(bookId), "sequence ASC")

    fun deleteChapters(bookId: String): Int = delete("bookId = ?", arrayOf(bookId))
}
