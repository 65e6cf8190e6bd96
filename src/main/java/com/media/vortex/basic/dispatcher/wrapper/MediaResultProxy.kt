package com.media.vortex.basic.dispatcher.wrapper

/**
 * 代码位请求结果: data with code 200 on success, null data with the error code otherwise.
 */
class MediaResultProxy<T>(val data: T? = null, val code: Int = 200, val message: String = "")
