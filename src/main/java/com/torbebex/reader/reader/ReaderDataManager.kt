package com.torbebex.reader.reader

import com.torbebex.basic.bean.reader.Position
import com.torbebex.reader.bean.reader.ChapterPagerLine
import com.torbebex.reader.bean.reader.ChapterSeparated

/**
 * 已分页章节的缓存（按章节 sequence），以及目录下标的检查与阅读位置的还原
 */
object ReaderDataManager {

    class SeparatedCache {
        private val separated = HashMap<Int, ChapterSeparated>()

        @Synchronized
        fun putSeparated(sequence: Int, chapterSeparated: ChapterSeparated) {
            separated[sequence] = chapterSeparated
        }

        @Synchronized
        fun getSeparated(sequence: Int): ChapterSeparated? = separated[sequence]

        @Synchronized
        fun clear() {
            separated.clear()
        }
    }

    val separateCache = SeparatedCache()

    fun getSeparatedCache(): SeparatedCache = separateCache

    /**
     * 可以请求的章节下标：-1（详情页，按第一章请求）到最后一章
     */
    fun isChapterIndexValid(group: Int): Boolean = group >= -1 && group < ReaderStatus.chapters.size

    fun hasGroup(group: Int): Boolean = group >= 0 && group < ReaderStatus.chapters.size

    /**
     * 书籍记录的 sequence（章节下标）与 offset 还原成阅读位置，下标超出目录时取第一章或最后一章
     */
    fun findPosition(bookId: String, sequence: Int, offset: Int): Position {
        val last = (ReaderStatus.chapters.size - 1).coerceAtLeast(0)
        return Position(bookId, sequence.coerceIn(0, last), offset)
    }

    /**
     * 当前页的文字行，当前章节还未分页时为 null
     */
    fun getPagerLines(): List<ChapterPagerLine>? {
        val position = ReaderStatus.position
        val pagers = separateCache.getSeparated(position.group + 1)?.pagers ?: return null
        return pagers.getOrNull(position.index)?.lines()
    }

    fun reset() {
        separateCache.clear()
    }

    fun clear() {
        separateCache.clear()
    }
}
