package com.media.vortex.basic.bridge.callback

/**
 * 外部事件回调接口
 */
interface IVortexEventCallback {
    fun handleEvent(event: String, params: HashMap<String, Any>)
}
