package com.torbebex.basic.bean.response.actual

/**
 * A collection of first-level categories within a channel; viewType 1 shows its categories one a
 * row, 2 two a row.
 */
class CategoryCollect {
    var title: String = ""
    var name: String = ""
    var viewType: Int? = null
    var categoryList: ArrayList<CategoryList> = arrayListOf()
}
