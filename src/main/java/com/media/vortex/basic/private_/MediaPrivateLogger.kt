/*
 * Gates this module's debug logging behind a marker file. Each method forwards to android.util.Log
 * with the tag prefix-target, but only when printable is true. The file check runs once, on first
 * use, and its result is kept for the life of the process. Creating or deleting the marker file
 * later has no effect until restart.
 */
package com.media.vortex.basic.private_

import android.util.Log
import com.media.vortex.basic.constants.MediaBaseConstants
import java.io.File

internal object MediaPrivateLogger {
    private var defaultPrefix = "DTMediaPrivate"

    // Logging is enabled only when the marker file exists in the external cache directory
    val printable: Boolean by lazy {
        // Because lazy caches its result, a first access before the application is initialised
        // fixes printable to false for the rest of the process.
        if (!MediaBaseConstants.checkApplicationInitial()) {
            return@lazy false
        }
        File(MediaBaseConstants.application.externalCacheDir, "DTPrivateLogger").exists()
    }

    fun d(target:String, message: String) {
        if (printable) {
            // The tag joins the prefix and target with a hyphen, so target "Player" gives
            // "DTMediaPrivate-Player".
            Log.d("$defaultPrefix-${target}", message)
        }
    }

    fun e(target:String, message: String) {
        if (printable) {
            Log.e("$defaultPrefix-${target}", message)
        }
    }

    fun i(target:String, message: String) {
        if (printable) {
            Log.i("$defaultPrefix-${target}", message)
        }
    }

    fun v(target:String, message: String) {
        if (printable) {
            Log.v("$defaultPrefix-${target}", message)
        }
    }

    fun w(target:String, message: String) {
        if (printable) {
            Log.w("$defaultPrefix-${target}", message)
        }
    }

    fun e(target:String, message: String, throwable: Throwable?) {
        if (printable) {
            Log.e("$defaultPrefix-${target}", message, throwable)
        }
    }

    /**
     * Logs only the throwable, with no message text.
     */
    fun w(target: String, throwable: Throwable) {
        if (printable) {
            Log.w("$defaultPrefix-${target}", throwable)
        }
    }

}
