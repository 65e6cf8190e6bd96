package com.mitabex.basic.bean

/**
 * Reply envelope filled field by field (code 200 is success).
 */
class BasicResult<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    fun checkResultAvailable(): Boolean = code == 200 && data != null
}
