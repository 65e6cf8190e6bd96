package com.renrezo.base

/** A screen's presenter, started and stopped with its view. */
interface BasePresenter {
    fun onCreate()

    fun onDestroy()
}
