package com.torbebex.reader.manager.listener

import com.torbebex.basic.bean.Chapter

/**
 * 听书页接收播放状态变化与服务关闭
 */
interface ListenerStatusCallback {
    fun onStatusChanged(status: Int, chapter: Chapter?)

    fun onServiceClosed()
}
