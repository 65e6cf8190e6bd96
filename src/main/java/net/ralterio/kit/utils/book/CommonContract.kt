package net.ralterio.kit.utils.book

import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.helper.ParamsHelper

/** How the bookshelf is shown: its sort (0 recently read, 1 recently added) and grid (1) or list (0). */
object CommonContract {
    private val sortType = ParamsHelper.ParamsInt("bookshelf_sort_type", 0)

    @JvmStatic
    fun getBookShelfSortType(): Int = sortType.get()

    @JvmStatic
    fun setBookShelfSortType(type: Int) = sortType.set(type)

    @JvmStatic
    fun saveDisplayMode(mode: Int) = CommonParamsUtil.setBookshelfGridMode(mode)
}
