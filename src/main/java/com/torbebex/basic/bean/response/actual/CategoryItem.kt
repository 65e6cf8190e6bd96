package com.torbebex.basic.bean.response.actual

/**
 * A row of the category page: 1001 a collection in the side list, 1002 a collection's title in the
 * grid, 1003 a category of the collection.
 */
class CategoryItem(val itemType: Int) {
    var categoryTitle: String = ""
    var categoryChannel: String = ""
    var categoryType: Int = 2
    var categoryCollect: CategoryCollect? = null
    var categoryList: CategoryList? = null
}
