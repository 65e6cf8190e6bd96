package com.talrovan.reader

/**
 * Placeholder the Application starts in every process; it holds nothing and starts nothing.
 */
object DummyHolder {
    fun init() {}
}
