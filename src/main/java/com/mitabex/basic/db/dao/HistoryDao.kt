package com.mitabex.basic.db.dao

import android.database.sqlite.SQLiteOpenHelper
import com.torbebex.basic.bean.History

/**
 * 浏览记录（表 history），每本书或每部短剧一行
 */
class HistoryDao(helper: SQLiteOpenHelper) : EntityDao<History>(helper, "history", History::class.java) {

    fun getHistory(bookId: String): History? = queryFirst("bookId = ?", arrayOf(bookId))

    /** 最近浏览的在前 */
    fun getHistories(): MutableList<History> = query(orderBy = "readTime DESC")

    fun deleteHistory(bookId: String): Int = delete("bookId = ?", arrayOf(bookId))
}
