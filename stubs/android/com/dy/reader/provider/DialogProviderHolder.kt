/*
 * Stand-in for the private reader SDK's provider registry (com.dy.reader): holds the dialog
 * provider the host app registers at start.
 */
package com.dy.reader.provider

object DialogProviderHolder {
    private var dialogProvider: DialogProvider? = null

    @JvmStatic
    fun setDialogProvider(provider: DialogProvider?) {
        dialogProvider = provider
    }

    @JvmStatic
    fun provider(): DialogProvider? = dialogProvider
}
