package com.calmeno.profitable.method

/** Mode 5.1: scrolling or tapping the article both keep the time counting. */
class BrowseMethod51Helper : BrowseMethodHelper() {
    override fun onWebClick() {
        activeSeconds = ACTIVE_SECONDS
    }
}
