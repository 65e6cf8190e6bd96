package com.torbebex.reader.bean.cover

import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.bean.response.actual.BookComment

/**
 * A row of the book detail page's list; itemType is one of CoverAdapter's types. A related book
 * carries detail and its index in the grid, a comment carries comment, a title carries title (type
 * 130, the comments title, shows score as the comment count), a divider its top margin.
 */
class CoverItem(val itemType: Int) {
    val type: Int get() = itemType
    var detail: BasalBookDetail? = null
    var comment: BookComment? = null
    var index: Int = 0
    var title: String = ""
    var score: Int = 0
    var topMargin: Int = 0
    var showDivider: Boolean = true
}
