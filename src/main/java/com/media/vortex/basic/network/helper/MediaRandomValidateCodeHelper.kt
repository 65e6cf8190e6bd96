package com.media.vortex.basic.network.helper

/**
 * The random code of a request: one character the request key depends on, carried in front of
 * the encrypted parameters so the server can derive the same key.
 */
object MediaRandomValidateCodeHelper {
    private const val CODE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    fun loadRandomCode(): Char = CODE_CHARS.random()

    fun loadDisturbString(value: String, randomCode: Char): String = "$randomCode$value"
}
