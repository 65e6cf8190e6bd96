package com.torbebex.reader.manager.listener

/**
 * 播放进度（毫秒），播放中每秒一次
 */
interface ListenerProgressCallback {
    fun onProgressChanged(position: Int, total: Int)
}
