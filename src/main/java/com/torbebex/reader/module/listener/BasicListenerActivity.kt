/*
 * Loads the book to be played from a saved or intent bundle into the shared ListenerManager,
 * merges catalog fields from the local repository, and points the playback position at the chosen
 * chapter and offset. Either load method sets needsRestore, which decides whether
 * syncPlaybackPosition later reconciles the in-memory book with the stored copy. Use-time counting
 * reads the current book and play state from ListenerManager rather than keeping its own copy.
 */
package com.torbebex.reader.module.listener

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.torbebex.basic.bean.Book
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.viewModel.ListenerViewModel
import com.mitabex.basic.db.repository.LocalDataRepository

/**
 * Base class for listener activities.
 */
open class BasicListenerActivity : BaseMiddleActivity() {

    /**
     * Created on first call to listenerViewModel and reused afterwards.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(ListenerViewModel::class.java) }
    protected fun listenerViewModel(): ListenerViewModel = viewModelLazy.value

    override var isCountUseTimeActivity: Boolean = true

    /** Listening counts as reading time while the audio plays, reported under its own scope. */
    override var useTimeScope: String = "listen"

    /**
     * Always read from ListenerManager and empty when no book is loaded; assignments are ignored.
     */
    override var currentBookId: String
        get() = if (ListenerManager.hasBook()) ListenerManager.book.bookId else ""
        set(_) {}

    /**
     * Time is counted only while ListenerManager reports playback in progress.
     */
    override fun isAutoIncrease(): Boolean = ListenerManager.isPlaying()

    /**
     * Set false when the bundle names the book that is already loaded, so syncPlaybackPosition
     * leaves the running playback untouched.
     */
    protected var needsRestore = true
    /**
     * Only when true does syncPlaybackPosition pull a sequence past the last chapter back to
     * chapterCount - 1.
     */
    private var clampToLastChapter = false

    /**
     * Restore the listener book from the intended bundle.
     */
    protected fun restoreListenerBook(bundle: Bundle?) {
        if (bundle == null) return
        // runCatching is inline, so each return inside it leaves the whole method; a bundle value
        // that is not a Book throws in the cast and is only printed.
        runCatching {
            val book = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("book", Book::class.java) ?: return
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("book") as Book? ?: return
            }

            // Same book as the one already playing: keep its state and skip the rest.
            if (ListenerManager.hasBook() && ListenerManager.book.bookId == book.bookId) {
                needsRestore = false
                return
            }

            needsRestore = true
            ListenerManager.restartTiming()
            // The stored copy supplies bookId, catalogId and chapterCount, while sequence and
            // offset keep the bundle's values.
            val dbBook = LocalDataRepository.loadBook(book.bookId)
            if (dbBook != null) {
                book.bookId = dbBook.bookId
                book.catalogId = dbBook.catalogId
                book.chapterCount = dbBook.chapterCount
            }
            // An explicit "sequence" extra wins; without it the book's own sequence is used, e.g.
            // book.sequence 4 stays 4.
            val sequence = bundle.getInt("sequence", book.sequence)
            book.sequence = sequence
            ListenerManager.book = book
            ListenerManager.book.sequence = sequence
            // Playback starts at the chosen chapter and the book's saved offset.
            ListenerManager.getPosition().group = ListenerManager.book.sequence
            ListenerManager.getPosition().offset = ListenerManager.book.offset
        }.onFailure { it.printStackTrace() }
    }

    protected fun applyListenerBook(bundle: Bundle?) {
        if (bundle == null) return
        runCatching {
            val book = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("book", Book::class.java) ?: return
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("book") as Book? ?: return
            }

            if (ListenerManager.hasBook() && ListenerManager.book.bookId == book.bookId) {
                needsRestore = false
                return
            }

            needsRestore = true
            ListenerManager.restartTiming()
            // Unlike restoreListenerBook, the book is set first and the stored fields are then
            // written onto ListenerManager.book.
            ListenerManager.book = book
            val dbBook = LocalDataRepository.loadBook(ListenerManager.book.bookId)
            if (dbBook != null) {
                ListenerManager.book.bookId = dbBook.bookId
                ListenerManager.book.catalogId = dbBook.catalogId
                ListenerManager.book.chapterCount = dbBook.chapterCount
            }
            val sequence = bundle.getInt("sequence", ListenerManager.book.sequence)
            ListenerManager.book.sequence = sequence
            ListenerManager.getPosition().group = ListenerManager.book.sequence
            ListenerManager.getPosition().offset = ListenerManager.book.offset
        }.onFailure { it.printStackTrace() }
    }

    protected fun syncPlaybackPosition() {
        // Skipped when the bundle named the book already playing.
        if (!needsRestore) return
        runCatching {
            if (ListenerManager.hasBook()) {
                LocalDataRepository.loadBook(ListenerManager.book.bookId)?.let {
                    val preOffset = ListenerManager.book.offset
                    val preSequence = ListenerManager.book.sequence

                    // The stored copy replaces the in-memory book, but if its chapter differs the
                    // in-memory chapter and offset are kept: in memory 5/120, stored 3/40 gives
                    // 5/120; stored 5/40 gives 5/40.
                    ListenerManager.book = it

                    if (preSequence != ListenerManager.book.sequence) {
                        ListenerManager.book.sequence = preSequence
                        ListenerManager.book.offset = preOffset
                    }
                }
                // Runs even without a stored copy; values below -1 become -1, and with clamping
                // on, chapterCount 10 and sequence 12 give 9.
                if (ListenerManager.book.sequence < -1) {
                    ListenerManager.book.sequence = -1
                } else if (clampToLastChapter && ListenerManager.book.sequence + 1 > ListenerManager.book.chapterCount) {
                    ListenerManager.book.sequence = ListenerManager.book.chapterCount - 1
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    /** Hook for subclasses; does nothing by default. */
    open fun onLoadingFinished() {}
}
