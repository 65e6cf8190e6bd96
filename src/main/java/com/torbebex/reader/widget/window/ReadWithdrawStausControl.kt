package com.torbebex.reader.widget.window

/**
 * The read-to-withdraw float window's request state: set while a reading-time report is on its way.
 */
class ReadWithdrawStausControl {
    var isLoading = false
        private set

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }
}
