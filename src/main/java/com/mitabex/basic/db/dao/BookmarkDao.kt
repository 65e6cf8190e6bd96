package com.mitabex.basic.db.dao

import android.database.sqlite.SQLiteOpenHelper
import com.torbebex.basic.bean.Bookmark

/**
 * 书签（表 bookmark）
 */
class BookmarkDao(helper: SQLiteOpenHelper) : EntityDao<Bookmark>(helper, "bookmark", Bookmark::class.java) {

    private val positionSelection = "bookId = ? AND sequence = ? AND offset = ?"

    fun getBookmark(bookId: String, sequence: Int, offset: Int): Bookmark? =
        queryFirst(positionSelection, arrayOf(bookId, sequence.toString(), offset.toString()))

    fun deleteBookmark(bookId: String, sequence: Int, offset: Int): Int =
        delete(positionSelection, arrayOf(bookId, sequence.toString(), offset.toString()))

    /** 一本书的书签，按章节与位置排序 */
    fun getBookmarks(bookId: String): MutableList<Bookmark> = query("bookId = ?", arrayOf(bookId), "sequence, offset")

    fun deleteBookmarks(bookId: String): Int = delete("bookId = ?", arrayOf(bookId))
}
