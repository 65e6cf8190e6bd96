/*
 * Holds one plugin's mutable download and load state, plus two objects that callers can
 * synchronize on; reset returns every other field to its starting value.
 */
package com.torbebex.plugin

import com.torbebex.basic.plugin.ISpecterBridge

class SpecterPlugin {
    /**
     * 下载状态
     */
    @Volatile
    var state: DownloadState = DownloadState.NONE

    var version: String = ""
    var packageName: String = ""
    var installPath: String = ""

    var classLoader: SpecterPluginClassLoader? = null

    var bridge: ISpecterBridge? = null

    var loadTimestamp: Long = 0// 加载时间戳

    /**
     * Volatile like state, so a value written by one thread is seen by other threads without
     * holding either lock.
     */
    @Volatile
    var ready: Boolean = false

    /**
     * 插件加载锁和下载锁
     */
    val loadLock = Object()
    val downloadLock = Object()

    /**
     * 重置插件
     */
    fun reset() {
        state = DownloadState.NONE
        classLoader = null
        bridge = null
        loadTimestamp = 0
        version = ""
        packageName = ""
        installPath = ""
        ready = false
    }

    enum class DownloadState {
        NONE,
        DOWNLOADING,
        INSTALLED,
        LOADING,
        LOADED,
        FAILED
    }
}
