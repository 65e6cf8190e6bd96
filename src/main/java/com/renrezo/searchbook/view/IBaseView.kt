package com.renrezo.searchbook.view

interface IBaseView {

    fun showLoading()

    fun hideLoading()
}
