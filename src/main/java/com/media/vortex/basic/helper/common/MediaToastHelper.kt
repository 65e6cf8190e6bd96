/*
 * Shows toasts from any thread once the application is initialised. Each call returns early if
 * MediaBaseConstants reports no application, and otherwise posts its work through runMainThread.
 * On Android R and later it uses the platform toast from Toast.makeText. Below R it builds a toast
 * around the mob_media_view_toast layout and writes the message into toastPromptValue. Three
 * methods set a gravity, a vertical offset of 16.dp2px and a long duration, while showPromptToast
 * shows a short platform toast with default placement.
 */
package com.media.vortex.basic.helper.common

import android.os.Build
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.media.vortex.basic.R
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.runMainThread

internal object MediaToastHelper {

    fun showMediaAssistToast(message: String, gravity: Int) {
        // Only this method drops an empty message; the other methods show whatever text they
        // receive.
        if (message.isEmpty()) return
        if (!MediaBaseConstants.checkApplicationInitial()) return
        runMainThread {
            val toast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Toast.makeText(MediaBaseConstants.application, message, Toast.LENGTH_LONG)
            } else {
                Toast(MediaBaseConstants.application).apply {
                    // If the inflated layout has no toastPromptValue view, the ?. call skips
                    // writing the text instead of throwing, and the toast appears without a
                    // message.
                    setView(
                        View.inflate(
                            MediaBaseConstants.application, R.layout.mob_media_view_toast, null
                        ).apply { findViewById<TextView>(R.id.toastPromptValue)?.text = message })
                }
            }
            toast.setGravity(gravity, 0, 16.dp2px)
            // Set again after building because the constructor branch otherwise keeps the
            // platform's short default duration.
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }
    }

    fun showCenterToast(message: String) {
        if (!MediaBaseConstants.checkApplicationInitial()) return
        runMainThread {
            val toast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Toast.makeText(MediaBaseConstants.application, message, Toast.LENGTH_LONG)
            } else {
                Toast(MediaBaseConstants.application).apply {
                    setView(
                        View.inflate(
                            MediaBaseConstants.application, R.layout.mob_media_view_toast, null
                        ).apply { findViewById<TextView>(R.id.toastPromptValue)?.text = message })
                }
            }
            // Works like showMediaAssistToast, except the gravity is fixed to the centre and empty
            // messages are not filtered out.
            toast.setGravity(Gravity.CENTER, 0, 16.dp2px)
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }
    }


    fun showPromptToast(message: String) {
        if (!MediaBaseConstants.checkApplicationInitial()) return
        runMainThread {
            Toast.makeText(MediaBaseConstants.application, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showMediaPromotionToast(
        message: SpannableString,
        gravity: Int,
    ) {
        if (!MediaBaseConstants.checkApplicationInitial()) return
        runMainThread {
            val toast = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The SpannableString goes as a CharSequence to both makeText and the TextView, so
                // this otherwise mirrors showMediaAssistToast.
                Toast.makeText(MediaBaseConstants.application, message, Toast.LENGTH_LONG)
            } else {
                Toast(MediaBaseConstants.application).apply {
                    setView(
                        View.inflate(
                            MediaBaseConstants.application, R.layout.mob_media_view_toast, null
                        ).apply { findViewById<TextView>(R.id.toastPromptValue)?.text = message })
                }
            }
            toast.setGravity(gravity, 0, 16.dp2px)
            toast.duration = Toast.LENGTH_LONG
            toast.show()
        }
    }
}
