/*
 * Gives app code one shared access point to the book, bookmark, history and user DAOs of the
 * lazily opened BookDatabase, and adds input checks and error fallbacks to book reads and writes.
 * obtainInstance builds the single repository from those DAOs on first use. Old databases are
 * copied in table by table through the migrate extension. That copy either reports progress on an
 * RxJava Flowable (migrateDatabaseProgress, migrateChapters) or runs synchronously
 * (restoreFromDatabase). Chapters live in per-table stores reached through
 * ChapterDataProviderHelper, not through the DAOs held here.
 */
package com.mitabex.basic.db.repository

import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.History
import com.torbebex.basic.bean.User
import com.torbebex.basic.helper.MigrationDatabaseOpenHelper
import com.mitabex.basic.db.dao.BookDao
import com.mitabex.basic.db.dao.BookmarkDao
import com.mitabex.basic.db.dao.HistoryDao
import com.mitabex.basic.db.dao.UserDao
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.migration.helper.migrate
import com.mitabex.basic.db.provider.ChapterDataProviderHelper
import com.orhanobut.logger.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/**
 * The constructor is private, so instances come only from obtainInstance and all callers share the
 * same DAO objects.
 */
class LocalRepository private constructor(private val bookDao: BookDao,
                                          private val bookmarkDao: BookmarkDao,
                                          private val historyDao: HistoryDao,
                                          private val userDao: UserDao) {

    companion object {
        private var instance: LocalRepository? = null
        /**
         * insertBook rejects a new book only once the stored count is greater than this. An insert
         * still succeeds at 49 stored books, so the shelf tops out at 50.
         */
        private const val maxBookCount = 49

        /**
         * Opening the database waits until database is first read, which happens in
         * obtainInstance.
         */
        private val databaseLazy = lazy { BookDatabase.getInstance(BasicApplication.application) }

        /**
         * 旧版本数据库迁移进度
         */
        private fun migrateDatabase(databaseName: String, repository: LocalRepository, emitter: FlowableEmitter<Int>) {
            // The book table is copied first, outside any inner catch. If it fails, the outer
            // catch ends the stream with onError and no other table is migrated.
            try {
                val oldDatabase = MigrationDatabaseOpenHelper(BasicApplication.application, databaseName).writableDatabase
                oldDatabase.migrate("book", repository.bookDao, Book::class.java)
                emitter.onNext(60)
                // History, user and bookmark failures are only logged and the migration goes on.
                // The progress value for that table (70, 90 or 100) is then not emitted, but
                // onComplete still follows.
                try {
                    oldDatabase.migrate("history_info", repository.historyDao, History::class.java)
                    emitter.onNext(70)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    oldDatabase.migrate("user", repository.userDao, User::class.java)
                    emitter.onNext(90)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    oldDatabase.migrate("book_mark", repository.bookmarkDao, Bookmark::class.java)
                    emitter.onNext(100)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }

        private val database: BookDatabase
            get() = databaseLazy.value

        fun obtainInstance(): LocalRepository? {
            if (instance == null) {
                synchronized(LocalRepository::class) {
                    // The null test is repeated under the class lock, so two threads that both
                    // pass the first check build only one repository.
                    if (instance == null || !database.isOpen) {
                        instance = LocalRepository(database.bookDao(), database.bookmarkDao(), database.historyDao(), database.userDao())
                    }
                }
            }
            return instance
        }

        /**
         * 章节迁移进度
         */
        private fun transferChapters(list: MutableList<String>, emitter: FlowableEmitter<Int>) {
            try {
                // Each chapter table has its own old database file, named chapter_<table>, and its
                // own target provider.
                list.forEachIndexed { index, chapterTable ->
                    val oldDatabase = MigrationDatabaseOpenHelper(BasicApplication.application, "chapter_$chapterTable").writableDatabase
                    oldDatabase.migrate("chapter", ChapterDataProviderHelper.getProvider(BasicApplication.application, chapterTable).chapterDao, Chapter::class.java)
                    // Progress is the share of tables done, rounded down: with 3 tables this emits
                    // 33, 66 and 100. An empty list emits nothing and goes straight to onComplete,
                    // so this division never runs.
                    emitter.onNext(((index + 1) * 100.0f / list.size).toInt())
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }

    }

    fun getBookCount() = bookDao.getCount()

    /**
     * 查询所有书籍
     */
    fun loadBooks(): MutableList<Book>? {
        // Any Throwable from the query is logged and turned into an empty list, so callers cannot
        // tell a failed read from an empty shelf.
        return try {
            bookDao.getAllBooks()
        } catch (e: Throwable) {
            e.printStackTrace()
            mutableListOf()
        }
    }

    /**
     * 查询本地书籍
     */
    fun loadLocalBooks(): MutableList<Book>? {
        return try {
            bookDao.getLocalBooks()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
    }


    /**
     * 数据库迁移进度
     */
    fun migrateDatabaseProgress(databaseName: String): Flowable<Int> {
        // The migration runs inside the create callback on whichever thread subscribes. BUFFER
        // keeps every progress value even if the consumer is slower.
        return Flowable.create({ emitter ->
            migrateDatabase(databaseName, this@LocalRepository, emitter)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 获取第一章
     */
    fun getChapter(chapterTable: String): Chapter? {
        return ChapterDataProviderHelper.getProvider(BasicApplication.application, chapterTable).firstChapter
    }

    fun clearChapters(chapterTable: String) {
        ChapterDataProviderHelper.getProvider(BasicApplication.application, chapterTable).clear()
    }

    fun migrateChapters(chapterTableList: MutableList<String>): Flowable<Int> {
        return Flowable.create({ emitter ->
            transferChapters(chapterTableList, emitter)
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Synchronized on the repository, so the count check, duplicate check and insert of one call
     * cannot interleave with another insertBook call. Returns the DAO's insert result, or 0
     * whenever the book is rejected.
     */
    @Synchronized
    fun insertBook(book: Book?): Long {
        if (book == null || book.bookId.isEmpty() || book.catalogId.isEmpty()) {
            return 0
        }
        if (getBookCount() > maxBookCount) {
            return 0
        }
        if (getBookById(book.bookId) != null) return 0
        if (book.bookId.isEmpty() || book.name == null || book.name == "") {
            return 0
        }
        // insertTime is stamped just before the insert so that it is stored with the row.
        book.insertTime = System.currentTimeMillis()
        val result = bookDao.insert(book)
        if (result > 0) {
            // The clamp comes after the insert, so it changes only the caller's Book object, not
            // the stored row.
            if (book.sequence < -1) {
                book.sequence = -1
            }
            return result
        }
        return 0
    }

    /**
     * 迁移版本旧版本
     */
    @Throws(Exception::class)
    fun restoreFromDatabase(databaseName: String) {
        // This is the synchronous form of migrateDatabase, with no progress. A book-table failure
        // propagates to the caller, while the other tables are logged and skipped. It reads tables
        // named history and bookmark rather than history_info and book_mark.
        val db = MigrationDatabaseOpenHelper(BasicApplication.application, databaseName).writableDatabase
        val userRepository = this
        Logger.t("LocalRepository").d("transfer Book")
        db.migrate("book", userRepository.bookDao, Book::class.java)
        try {
            Logger.t("LocalRepository").d("transfer History")
            db.migrate("history", userRepository.historyDao, History::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            Logger.t("LocalRepository").d("transfer User")
            db.migrate("user", userRepository.userDao, User::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            Logger.t("LocalRepository").d("transfer Bookmark")
            db.migrate("bookmark", userRepository.bookmarkDao, Bookmark::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateBooks(books: MutableList<Book>): Boolean {
        return try {
            (bookDao.update(books) != -1)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getBookById(bookId: String): Book? = bookDao.getBook(bookId)

    fun saveBook(book: Book): Boolean {
        // A book without a positive row id takes the id of the stored book with the same bookId.
        // If there is no such book, nothing is updated and false is returned.
        if (book.id <= 0) {
            book.id = bookDao.getBook(book.bookId)?.id ?: return false
        }
        return bookDao.update(book) != -1
    }

    fun findBookByBookId(bookId: String): Book? {
        return bookDao.findBook(bookId)
    }

}
