package com.zenrinix.mm.gmadn.util

import java.util.concurrent.Executors

/**
 * Runs work off the main thread.
 */
object ThreadUtils {
    private val background = Executors.newCachedThreadPool()

    fun runInBackground(run: () -> Unit) {
        background.execute(run)
    }
}
