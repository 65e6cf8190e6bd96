package com.torbebex.reader.manager.listener

import com.torbebex.basic.extensions.runOnMain
import com.torbebex.reader.repository.ZhuiShuRepository

/**
 * 听书的目录与章节：目录先取本地保存的，没有时向服务器请求；章节按下标交给播放器播放
 */
object ListenerDataManager {

    /**
     * 加载当前书籍的目录并播放记录的章节，在 IO 线程调用
     */
    suspend fun loadListenerData(callback: (Boolean) -> Unit) {
        val book = ListenerManager.book
        val chapters = runCatching { ZhuiShuRepository.loadCatalog(book.bookId, book.catalogId) }.getOrDefault(emptyList())
        if (chapters.isEmpty()) {
            callback(false)
            return
        }
        ListenerManager.setChapters(chapters)
        val group = ListenerManager.getPosition().group.coerceIn(0, chapters.size - 1)
        requestChapter(group, callback)
    }

    /**
     * 播放下标为 sequence 的章节
     */
    fun requestChapter(sequence: Int, callback: (Boolean) -> Unit) {
        val chapter = ListenerManager.getChapters().getOrNull(sequence)
        if (chapter == null || chapter.audioUrl.isNullOrEmpty()) {
            callback(false)
            return
        }
        if (ListenerManager.getPosition().group != sequence) {
            ListenerManager.getPosition().offset = 0
        }
        ListenerManager.getPosition().group = sequence
        runOnMain {
            ListenerManager.playChapter(chapter)
            callback(true)
        }
    }
}
