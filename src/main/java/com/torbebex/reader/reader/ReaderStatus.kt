package com.torbebex.reader.reader

import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.bean.response.actual.BookDetail

/**
 * 当前阅读的书籍、目录、阅读位置与本次阅读的计数
 */
object ReaderStatus {
    private var currentBook: Book? = null
    private var detail: BookDetail? = null
    private var readPosition = Position("")
    private var active = false
    private var startTime = 0L
    private var openTime = 0L
    private var readPageCount = 0
    private var readChapterCount = 0
    private var chapterAdChecked = false
    private var catalogRequested = false

    /** 目录，下标即章节 group */
    val chapters = ArrayList<Chapter>()

    /** 1 为章节加载中 */
    var loadState = 0

    /** 需要会员才能阅读的起始章节 */
    var vipChapterLimit = Int.MAX_VALUE

    var adCount = 0
    var adClickCount = 0
    var splashShowCount = 0
    var splashClickCount = 0
    var showCount = 0
    var clickCount = 0

    val book: Book
        get() = currentBook!!

    val bookDetail: BookDetail?
        get() = detail

    val progress: Position
        get() = readPosition

    val position: Position
        @JvmName("positionValue") get() = readPosition

    val currentChapter: Chapter?
        @JvmName("currentChapterValue") get() = chapters.getOrNull(readPosition.group)

    /** 目录已加载时为目录章节数，否则为书籍记录的章节数 */
    val chapterCount: Int
        @JvmName("chapterCountValue") get() = if (chapters.isNotEmpty()) chapters.size else currentBook?.chapterCount ?: 0

    fun setBook(book: Book) {
        currentBook = book
        active = true
    }

    fun book(): Book = book

    fun currentBook(): Book = book

    fun getCurrentBook(): Book = book

    fun hasBook(): Boolean = currentBook != null

    fun isBookInitialized(): Boolean = hasBook()

    fun isBookReady(): Boolean = hasBook() && chapters.isNotEmpty()

    fun isBookOpened(): Boolean = hasBook() && active

    fun setActive(value: Boolean) {
        active = value
    }

    fun bookDetail(): BookDetail? = detail

    fun setBookDetail(value: BookDetail?) {
        detail = value
    }

    fun chapterList(): ArrayList<Chapter> = chapters

    fun getChapterList(): ArrayList<Chapter> = chapters

    fun chapterCount(): Int = chapterCount

    fun getChapterCount(): Int = chapterCount

    fun getCurrentChapter(): Chapter? = currentChapter

    /** 当前章节的 id，用于章节阅读奖励 */
    fun currentChapterInfo(): String = currentChapter?.chapterId ?: ""

    fun getPosition(): Position = readPosition

    fun currentPosition(): Position = readPosition

    fun getReadPosition(): Position = readPosition

    fun setPosition(value: Position) {
        readPosition = value
    }

    fun updatePosition(value: Position) {
        readPosition = value
    }

    fun startTime(): Long = startTime

    fun setStartTime(time: Long) {
        startTime = time
    }

    fun openTime(): Long = openTime

    fun setOpenTime(time: Long) {
        openTime = time
    }

    fun readPageCount(): Int = readPageCount

    fun setReadPageCount(count: Int) {
        readPageCount = count
    }

    fun readChapterCount(): Int = readChapterCount

    fun setReadChapterCount(count: Int) {
        readChapterCount = count
    }

    fun isChapterAdChecked(): Boolean = chapterAdChecked

    fun setChapterAdChecked(checked: Boolean) {
        chapterAdChecked = checked
    }

    fun setCatalogRequested(requested: Boolean) {
        catalogRequested = requested
    }

    /**
     * 清空目录、详情与本次阅读的状态，书籍与阅读位置保留，重新加载时从它们恢复
     */
    fun reset() {
        chapters.clear()
        detail = null
        loadState = 0
        chapterAdChecked = false
        catalogRequested = false
        adCount = 0
        adClickCount = 0
        splashShowCount = 0
        splashClickCount = 0
        showCount = 0
        clickCount = 0
    }
}
