package com.mitabex.basic.db.repository

import com.mitabex.basic.db.database.BookDatabase
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.bean.History
import com.torbebex.basic.bean.User
import com.torbebex.basic.bean.response.actual.BookDetail

/**
 * 本地数据：书架、浏览记录、书签与登录用户。加入书架经由 [LocalRepository]，遵守它的书架上限。
 */
object LocalDataRepository {

    private val database: BookDatabase
        get() = BookDatabase.getInstance(BasicApplication.application)

    private val repository: LocalRepository
        get() = LocalRepository.obtainInstance()!!

    /* ---------------- 书架 ---------------- */

    fun loadBook(bookId: String): Book? = repository.getBookById(bookId)

    fun queryBook(bookId: String): Book? = loadBook(bookId)

    fun getBookById(bookId: String): Book? = loadBook(bookId)

    fun getCollBookBykey(bookId: String): Book? = loadBook(bookId)

    fun loadBooks(): List<Book> = repository.loadBooks().orEmpty()

    /** 加入书架，返回新行号；已在书架、信息不全或书架已满时返回 0 */
    fun insertBook(book: Book): Long = repository.insertBook(book)

    fun saveBook(book: Book): Long = insertBook(book)

    fun updateBook(book: Book): Boolean = repository.saveBook(book)

    fun deleteBook(bookId: String): Boolean = database.bookDao().deleteBook(bookId) > 0

    fun containsBook(bookId: String): Boolean = loadBook(bookId) != null

    fun isInBookshelf(bookId: String): Boolean = containsBook(bookId)

    fun isOnBookshelf(bookId: String): Boolean = containsBook(bookId)

    fun isOnShelf(bookId: String): Boolean = containsBook(bookId)

    fun isBookInShelf(bookId: String): Boolean = containsBook(bookId)

    /** 书架中的书按最新详情更新书名、封面、简介等；不在书架中的书不处理 */
    fun saveBookDetail(detail: BookDetail) {
        val book = loadBook(detail.bookId) ?: return
        val latest = detail.transform()
        book.name = latest.name
        book.cover = latest.cover
        book.description = latest.description
        book.author = latest.author
        book.wordNumber = latest.wordNumber
        book.serial = latest.serial
        book.score = latest.score
        book.scoreNumber = latest.scoreNumber
        book.readNumber = latest.readNumber
        book.followNumber = latest.followNumber
        book.majorCategory = latest.majorCategory
        book.minorCategory = latest.minorCategory
        book.categories = latest.categories
        book.chapterCount = latest.chapterCount
        updateBook(book)
    }

    /* ---------------- 浏览记录 ---------------- */

    /** 每本书只保留一条记录：已有时更新，否则插入；记录时间为现在 */
    fun insertHistory(history: History) {
        val dao = database.historyDao()
        history.readTime = System.currentTimeMillis()
        val stored = dao.getHistory(history.bookId)
        if (stored == null) {
            dao.insert(history)
        } else {
            history.id = stored.id
            dao.update(history)
        }
    }

    fun loadHistory(bookId: String): History? = database.historyDao().getHistory(bookId)

    /** 最近浏览的在前 */
    fun loadHistories(): List<History> = database.historyDao().getHistories()

    fun deleteHistory(bookId: String): Boolean = database.historyDao().deleteHistory(bookId) > 0

    /* ---------------- 短剧观看记录（浏览记录中 browseType 为 drama 的行） ---------------- */

    /** 记下看到第几集；customActiveTime 大于 0 时作为首次观看时间，否则保留原有的 */
    fun insertBookDrama(bookId: String, bookName: String, customActiveTime: Long, coverUrl: String, currentEpisode: String) {
        val history = loadHistory(bookId) ?: History()
        history.bookId = bookId
        history.name = bookName
        history.cover = coverUrl
        history.sequence = currentEpisode.toIntOrNull() ?: history.sequence
        history.browseType = "drama"
        if (customActiveTime > 0) history.insertTime = customActiveTime
        insertHistory(history)
    }

    /** 按 [History]（短剧的 toBookDrama）更新看到的集数与短剧数据，保留首次观看时间 */
    fun updateBookDrama(drama: History) {
        drama.insertTime = loadHistory(drama.bookId)?.insertTime ?: System.currentTimeMillis()
        insertHistory(drama)
    }

    fun isBookDramaHistoryInserted(bookId: String): Boolean = loadHistory(bookId)?.browseType == "drama"

    /** 短剧是否在书架中 */
    fun isBookCollected(bookId: String): Boolean = containsBook(bookId)

    /* ---------------- 书签 ---------------- */

    fun hasBookmark(bookId: String, sequence: Int, offset: Int): Boolean =
        database.bookmarkDao().getBookmark(bookId, sequence, offset) != null

    fun saveBookmark(bookmark: Bookmark): Long = database.bookmarkDao().insert(bookmark)

    fun removeBookmark(bookId: String, sequence: Int, offset: Int): Boolean =
        database.bookmarkDao().deleteBookmark(bookId, sequence, offset) > 0

    fun loadBookmarks(bookId: String): List<Bookmark> = database.bookmarkDao().getBookmarks(bookId)

    fun removeBookmarks(bookId: String): Boolean = database.bookmarkDao().deleteBookmarks(bookId) > 0

    /* ---------------- 用户 ---------------- */

    /** 只保留当前登录的用户 */
    fun saveUser(user: User) {
        val dao = database.userDao()
        dao.delete()
        dao.insert(user)
    }

    fun loadUser(): User? = database.userDao().getUser()
}
