package com.torbebex.reader.manager.listener

/**
 * 听书服务通知播放器状态（ListenerService.STATE_*）与服务销毁
 */
interface ListenerServiceCallback {
    fun onStateChanged(state: Int)

    fun onServiceDestroy()
}
