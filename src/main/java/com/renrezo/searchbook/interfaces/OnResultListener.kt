package com.renrezo.searchbook.interfaces

/**
 * Hears the result a search fragment or request produces.
 */
interface OnResultListener<T> {

    fun onSuccess(result: T)
}
