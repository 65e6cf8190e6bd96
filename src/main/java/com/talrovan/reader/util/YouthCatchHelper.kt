package com.talrovan.reader.util

/**
 * Runs a block whose failure must not take its caller down (view animations on a closing page).
 */
object YouthCatchHelper {
    fun tryCatch(block: () -> Unit) {
        try {
            block()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
