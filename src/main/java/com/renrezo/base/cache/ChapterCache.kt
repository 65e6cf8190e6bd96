package com.renrezo.base.cache

import com.mitabex.basic.db.database.BookDatabase
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Chapter

/**
 * The text of a chapter the app already has: held by the chapter itself, or saved with the book's
 * catalog (the chapter table keeps the text of the chapters read before the book went on the shelf).
 * Null when there is none.
 */
fun readCachedContent(chapter: Chapter): String? {
    chapter.content?.takeIf { it.isNotEmpty() }?.let { return it }
    return BookDatabase.getInstance(BasicApplication.application).chapterDao().getChapters(chapter.bookId)
        .firstOrNull { it.sequence == chapter.sequence && it.catalogId == chapter.catalogId }
        ?.content?.takeIf { it.isNotEmpty() }
}

/** Whether the chapter can be shown without the network. */
fun isChapterCached(chapter: Chapter): Boolean = readCachedContent(chapter) != null
