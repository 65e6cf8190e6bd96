package com.media.vortex.basic.dispatcher

/**
 * 广告位请求结果回调
 */
interface IMediaResultCallback<T> {
    fun mediaRequestSuccess(result: T)

    fun mediaRequestFailed(code: Int, message: String)
}
