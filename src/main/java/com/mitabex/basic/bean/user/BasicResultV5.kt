package com.mitabex.basic.bean.user

/**
 * The server's reply envelope: code 200 is success, msg tells why otherwise, data is the payload.
 */
open class BasicResultV5<out T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null,
    val message: String? = null,
) {

    fun checkRequestSuccess(): Boolean = code == 200

    fun checkResultAvailable(): Boolean = checkRequestSuccess() && data != null
}
