package com.torbebex.basic.bean.response.actual

/**
 * One channel of the category page (男生, 女生, …) with its collections.
 */
class CategoryConfig {
    var channel: String = ""
    var collectList: ArrayList<CategoryCollect> = arrayListOf()
}
