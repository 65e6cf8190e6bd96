package com.mitabex.basic.bean

/**
 * Reply envelope of the book endpoints (code 200 is success).
 */
class BasicBookResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    fun checkResultAvailable(): Boolean = code == 200 && data != null
}
