package com.torbebex.basic.bean.response.actual

import java.io.Serializable

/**
 * A first-level category with the second-level categories the filter page offers.
 */
class CategoryList : Serializable {
    var categoryName: String = ""
    var description: String = ""
    var icon: String = ""
    var categories: ArrayList<String> = arrayListOf()
}
