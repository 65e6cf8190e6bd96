/*
 * Stand-in for the private reader SDK's dialog hook (com.dy.reader): the SDK asks the host app,
 * through the provider the app registers, to open its task centre or show its task toasts.
 */
package com.dy.reader.provider

import android.content.Context

interface DialogProvider {
    fun openTaskCenter(context: Context)

    fun showTaskToast(context: Context, title: String, desc: String)

    fun showTip(context: Context, desc: String)
}
