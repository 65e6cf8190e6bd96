package com.calmeno.profitable.method

/** Mode 6.0: a tap on the page's ad starts the time, which then runs without scrolling. */
class BrowseMethod6Helper : BrowseMethodHelper() {
    override fun onWebClick() {
        activeSeconds = Int.MAX_VALUE
    }

    override fun onWebScroll(offsetY: Float) {}
}
