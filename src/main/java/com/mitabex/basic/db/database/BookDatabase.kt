package com.mitabex.basic.db.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.mitabex.basic.db.dao.BookDao
import com.mitabex.basic.db.dao.BookmarkDao
import com.mitabex.basic.db.dao.ChapterDao
import com.mitabex.basic.db.dao.HistoryDao
import com.mitabex.basic.db.dao.UserDao

/**
 * 本地数据库：书架、浏览记录、书签、用户与书籍目录
 */
class BookDatabase private constructor(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    private val bookDao = BookDao(this)
    private val historyDao = HistoryDao(this)
    private val bookmarkDao = BookmarkDao(this)
    private val userDao = UserDao(this)
    private val chapterDao = ChapterDao(this)

    val isOpen: Boolean
        get() = writableDatabase.isOpen

    override fun onCreate(db: SQLiteDatabase) {
        listOf(bookDao, historyDao, bookmarkDao, userDao, chapterDao).forEach { db.execSQL(it.createSql()) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun bookDao() = bookDao

    fun historyDao() = historyDao

    fun bookmarkDao() = bookmarkDao

    fun userDao() = userDao

    fun chapterDao() = chapterDao

    companion object {
        private const val NAME = "reader_book.db"
        private const val VERSION = 1

        @Volatile
        private var instance: BookDatabase? = null

        fun getInstance(context: Context): BookDatabase = instance ?: synchronized(this) {
            instance ?: BookDatabase(context.applicationContext).also { instance = it }
        }
    }
}
